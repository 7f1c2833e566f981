/*
 * Turns XML streams into lists of records with a pull parser, one static method for each document
 * shape: violation records, jokes and audio entries. Each method walks the parser events in one
 * loop. The list is made at document start, a record is begun on its wrapper tag and filled from
 * child tags by reading their text. The record is added to the list on the wrapper's end tag.
 * Child tags seen outside a wrapper are skipped because no record is open.
 */
package com.auto.vcarguard.service;

import android.util.Xml;

import com.auto.vcarguard.domain.Vcarguard;
import com.auto.vcarguard.music.model.Mp3Info;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 违章数据读取接口
 *
 */
public class VcarguardService {

	/**
	 * 根据服务器信息解析数据
	 * @param inStream
	 * @return List<Vcarguard>
	 * @throws Throwable
	 */
	public static List<Vcarguard> getWeiZhangRecord(InputStream inStream) throws Throwable{
		List<Vcarguard> vehicles = null;
		Vcarguard vehicle = null;
		XmlPullParser pullParser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
		pullParser.setInput(inStream, "UTF-8");       //设置输入流 并指明编码方式
		int eventType = pullParser.getEventType();
		
		while(eventType != XmlPullParser.END_DOCUMENT){//文档末尾
			switch(eventType){
			case XmlPullParser.START_DOCUMENT:
				// Every parse begins with START_DOCUMENT, so the list exists before any record is
				// added, and a stream with no carinfo elements yields an empty list.
				vehicles = new ArrayList<Vcarguard>();
				break;
			case XmlPullParser.START_TAG:
				String name = pullParser.getName();
				if("carinfo".equals(name)){
					vehicle = new Vcarguard();
				}
				// Child tags outside a carinfo element are ignored here. Each nextText() consumes
				// the field's text and leaves the parser on that field's end tag, so the following
				// next() moves past it and the switch never sees that end tag.
				if(vehicle != null){
					if("carnum".equals(name)){
						vehicle.setCarnum(pullParser.nextText());
					}
					if("times".equals(name)){
						vehicle.setCartime(pullParser.nextText());
					}
					if("adress".equals(name)){
						vehicle.setCaradress(pullParser.nextText());
					}
					if("colletion".equals(name)){
						vehicle.setCarcjadress(pullParser.nextText());
					}
					if("penalty_name".equals(name)){
						vehicle.setCarxw(pullParser.nextText());
					}
				}
				break;
				
			case XmlPullParser.END_TAG:
				// Example: <carinfo><carnum>A1</carnum></carinfo> creates a record at carinfo,
				// sets carnum to A1 and appends the record here. vehicle is then reset, so stray
				// fields that come later cannot touch the record already added.
				if("carinfo".equals(pullParser.getName())){
					vehicles.add(vehicle);
					vehicle = null;
				}
				break;
			}
			
			eventType = pullParser.next();
		}
		
		return vehicles;
	}
	
	/**
	 * 根据服务器信息解析数据
	 * @param inStream
	 * @return List<Vcarguard>
	 * @throws Throwable
	 */
	public static List<Vcarguard> getJokeList(InputStream inStream) throws Throwable{
		List<Vcarguard> vehicles = null;
		Vcarguard vehicle = null;
		XmlPullParser pullParser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
		pullParser.setInput(inStream, "UTF-8");       //设置输入流 并指明编码方式
		int eventType = pullParser.getEventType();
		
		while(eventType != XmlPullParser.END_DOCUMENT){//文档末尾
			switch(eventType){
			case XmlPullParser.START_DOCUMENT:
				vehicles = new ArrayList<Vcarguard>();
				break;
			case XmlPullParser.START_TAG:
				String name = pullParser.getName();
				// Same event loop as getWeiZhangRecord, but joke elements fill the title and
				// content fields of a Vcarguard object.
				if("joke".equals(name)){
					vehicle = new Vcarguard();
				}
				if(vehicle != null){
					if("joketitle".equals(name)){
						vehicle.setJokeTitle(pullParser.nextText());
					}
					if("jokecontent".equals(name)){
						vehicle.setJokeContent(pullParser.nextText());
					}
				}
				break;
				
			case XmlPullParser.END_TAG:
				if("joke".equals(pullParser.getName())){
					vehicles.add(vehicle);
					vehicle = null;
				}
				break;
			}
			
			eventType = pullParser.next();
		}
		
		return vehicles;
	}
	
	/**
	 * 根据服务器信息解析数据
	 * @param inStream
	 * @return List<Mp3Info>
	 * @throws Throwable
	 */
	public static List<Mp3Info> getMp3InfoRecord(InputStream inStream) throws Throwable{
		List<Mp3Info> mp3Infos = null;
		Mp3Info mp3info = null;
		XmlPullParser pullParser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
		pullParser.setInput(inStream, "UTF-8");       //设置输入流 并指明编码方式
		int eventType = pullParser.getEventType();
		
		while(eventType != XmlPullParser.END_DOCUMENT){//文档末尾
			switch(eventType){
			case XmlPullParser.START_DOCUMENT:
				mp3Infos = new ArrayList<Mp3Info>();
				break;
			case XmlPullParser.START_TAG:
				String name = pullParser.getName();
				if("mp3Info".equals(name)){
					mp3info = new Mp3Info();
				}
				if(mp3info != null){
					if("filename".equals(name)){
						// The filename text is stored as the audio id.
						mp3info.setAudio_id(pullParser.nextText());
					}
					if("name".equals(name)){
						mp3info.setMp3Name(pullParser.nextText());
					}
					if("size".equals(name)){
						mp3info.setMp3Size(pullParser.nextText());
					}
					if("lrcname".equals(name)){
						mp3info.setLrcName(pullParser.nextText());
					}
					if("artist".equals(name)){
						mp3info.setArtist(pullParser.nextText());
					}
					if("url".equals(name)){
						// The same url text goes into both url and path.
						String temp=pullParser.nextText();
						mp3info.setUrl(temp);
						mp3info.setPath(temp);
					}
				}
				break;
				
			case XmlPullParser.END_TAG:
				// An mp3Info end tag appends the record even when some of its child tags were
				// absent, and no setter is called for the missing fields.
				if("mp3Info".equals(pullParser.getName())){
					mp3Infos.add(mp3info);
					mp3info = null;
				}
				break;
			}
			
			eventType = pullParser.next();
		}
		
		return mp3Infos;
	}

}
