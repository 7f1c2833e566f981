package org.achartengine;
// SKELETON: to be replaced by the real stand-in
import android.content.Context;
import android.view.View;
public class GraphicalView extends View {
	public GraphicalView(Context context) { super(context); }
}
