<html>
<head><meta charset="utf-8"><title>维修手册</title></head>
<body>
<h3>维修手册</h3>
<p>常见故障应对：</p>
<ul>
<li>发动机无法启动：检查蓄电池电量与燃油。</li>
<li>轮胎漏气：停到安全地点，换上备胎。</li>
<li>仪表故障灯亮起：尽快到维修站检查。</li>
</ul>
<p>连接网络后可查看在线维修手册。</p>
</body>
</html>
