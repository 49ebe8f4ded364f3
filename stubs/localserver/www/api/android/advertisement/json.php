{
 "build": "2",
 "items": [
  {
   "item": {
    "default-provider": {
     "type": "0",
     "percent": "0",
     "image": "house_ad2.png",
     "url": "http://www.adserver.example/games.html"
    },
    "resident-provider": {
     "type": "4",
     "percent": "100",
     "pid": "mm-app-id"
    },
    "countries": [
     {
      "language": "default"
     }
    ],
    "providers": [
     {
      "type": "1",
      "percent": "50",
      "pid": "youmi-app-id",
      "password": "youmi-app-secret",
      "testing": "false",
      "interval": "30"
     },
     {
      "type": "2",
      "percent": "30",
      "pid": "adwo-ad-key",
      "testing": "false",
      "interval": "30"
     },
     {
      "type": "3",
      "percent": "20",
      "pid": "domob-publisher-id",
      "testing": "false",
      "interval": "30"
     }
    ]
   }
  },
  {
   "item": {
    "default-provider": {
     "type": "0",
     "percent": "0",
     "image": "house_ad2.png",
     "url": "http://www.adserver.example/games.html"
    },
    "resident-provider": {
     "type": "2",
     "percent": "100",
     "pid": "adwo-ad-key"
    },
    "countries": [
     {
      "language": "CN"
     },
     {
      "language": "TW"
     }
    ],
    "providers": [
     {
      "type": "1",
      "percent": "60",
      "pid": "youmi-app-id",
      "password": "youmi-app-secret",
      "testing": "false",
      "interval": "30"
     },
     {
      "type": "3",
      "percent": "40",
      "pid": "domob-publisher-id",
      "testing": "false",
      "interval": "30"
     },
     {
      "type": "2",
      "percent": "0",
      "pid": "adwo-ad-key",
      "testing": "false",
      "interval": "30"
     }
    ]
   }
  },
  {
   "item": {
    "default-provider": {
     "type": "0",
     "percent": "0",
     "image": "house_ad2.png",
     "url": "http://www.adserver.example/games.html"
    },
    "resident-provider": {
     "type": "5",
     "percent": "100",
     "pid": "admob-publisher-id"
    },
    "countries": [
     {
      "language": "US"
     }
    ],
    "providers": [
     {
      "type": "5",
      "percent": "70",
      "pid": "admob-publisher-id",
      "testing": "false",
      "interval": "60"
     },
     {
      "type": "4",
      "percent": "30",
      "pid": "mm-app-id",
      "testing": "false",
      "interval": "60"
     }
    ]
   }
  },
  {
   "item": {
    "default-provider": {
     "type": "0",
     "percent": "0",
     "image": "house_ad2.png",
     "url": "http://www.adserver.example/games.html"
    },
    "resident-provider": {
     "type": "3",
     "percent": "100",
     "pid": "domob-publisher-id"
    },
    "countries": [
     {
      "language": "DE"
     }
    ],
    "providers": [
     {
      "type": "3",
      "percent": "100",
      "pid": "domob-publisher-id",
      "testing": "false",
      "interval": "30"
     }
    ]
   }
  }
 ]
}
