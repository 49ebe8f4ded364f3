{"build": "2",
 "items": [
  {"item": {"packageName": "com.beltetra.android.tripeak",
   "downloadurl": "http://www.example.com/tripeak.apk",
   "icon": "tripeak2.png",
   "names": [{"language": "en", "name": "Tri Peaks"}, {"language": "cn", "name": "三峰纸牌"}]}},
  {"item": {"packageName": "com.example.android.othergame",
   "downloadurl": "http://www.example.com/othergame.apk",
   "icon": "othergame.png",
   "names": [{"language": "en", "name": "Other Game"}, {"language": "cn", "name": "其他游戏"}]}},
  {"item": {"packageName": "com.example.android.thirdgame",
   "downloadurl": "http://www.example.com/thirdgame.apk",
   "icon": "thirdgame.png",
   "names": [{"language": "en", "name": "Third Game"}, {"language": "cn", "name": "第三游戏"}]}}
 ]}
