-- The bundled database assets/uoko.db (copied on first start by helper/EnvironmentUtil):
-- star signs for db/ConstellationStore, and the cities for db/CityStore until the server's list arrives.
-- Built by scripts/link-resources.sh.

-- MINI <= month * 100 + day <= MAXI
CREATE TABLE constellation (ID INTEGER PRIMARY KEY, NAME TEXT, MAXI REAL, MINI REAL);
INSERT INTO constellation (ID, NAME, MINI, MAXI) VALUES
  (1, '水瓶座', 120, 218),
  (2, '双鱼座', 219, 320),
  (3, '白羊座', 321, 419),
  (4, '金牛座', 420, 520),
  (5, '双子座', 521, 621),
  (6, '巨蟹座', 622, 722),
  (7, '狮子座', 723, 822),
  (8, '处女座', 823, 922),
  (9, '天秤座', 923, 1023),
  (10, '天蝎座', 1024, 1122),
  (11, '射手座', 1123, 1221),
  (12, '摩羯座', 1222, 1231),
  (13, '摩羯座', 101, 119);

CREATE TABLE city (CityId INTEGER PRIMARY KEY, Name TEXT, CenterLat REAL, CenterLng REAL);
INSERT INTO city (CityId, Name, CenterLat, CenterLng) VALUES
  (10000, '成都', 30.657, 104.066),
  (10001, '重庆', 29.563, 106.5516),
  (10002, '西安', 34.3416, 108.9398),
  (10003, '北京', 39.9042, 116.4074);
