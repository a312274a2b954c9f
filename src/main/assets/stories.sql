CREATE TABLE settings (theme INTEGER NOT NULL, language INTEGER NOT NULL, text_size INTEGER NOT NULL);
INSERT INTO settings (theme, language, text_size) VALUES (0, 0, 16);
CREATE TABLE stories (id INTEGER PRIMARY KEY, liked INTEGER NOT NULL DEFAULT 0, language INTEGER NOT NULL, title TEXT NOT NULL, content TEXT NOT NULL);
INSERT INTO stories (language, title, content) VALUES
(0, 'The Lantern Keeper', 'Every evening old Marat climbed the hill to light the lantern above the village. One night the wind blew the flame out again and again. A little girl brought him her scarf to shield it. Since then the village has had two lantern keepers.'),
(0, 'The Stubborn Seed', 'A seed fell between two stones, and everyone said nothing would ever grow there. The rain came, then the sun, then the rain again. In spring a thin green stem pushed the stones apart. Sometimes patience is stronger than rock.'),
(1, 'Хранитель фонаря', 'Каждый вечер старый Марат поднимался на холм, чтобы зажечь фонарь над деревней. Однажды ночью ветер снова и снова гасил огонь. Маленькая девочка принесла ему свой платок, чтобы укрыть пламя. С тех пор у деревни два хранителя фонаря.'),
(1, 'Упрямое семечко', 'Семечко упало между двумя камнями, и все говорили, что там ничего не вырастет. Пришёл дождь, потом солнце, потом снова дождь. Весной тонкий зелёный росток раздвинул камни. Иногда терпение сильнее камня.'),
(2, 'Fener Bekçisi', 'Yaşlı Marat her akşam köyün üstündeki feneri yakmak için tepeye çıkardı. Bir gece rüzgâr alevi defalarca söndürdü. Küçük bir kız, alevi korumak için ona atkısını getirdi. O günden beri köyün iki fener bekçisi var.'),
(2, 'İnatçı Tohum', 'Bir tohum iki taşın arasına düştü ve herkes orada hiçbir şeyin yetişmeyeceğini söyledi. Yağmur geldi, sonra güneş, sonra yine yağmur. İlkbaharda ince yeşil bir filiz taşları ayırdı. Bazen sabır taştan güçlüdür.'),
(3, 'Çyra saklaýjy', 'Garry Marat her agşam obanyň üstündäki çyrany ýakmak üçin depä çykýardy. Bir gije şemal ody gaýta-gaýta söndürdi. Kiçijik bir gyz ody goramak üçin oňa ýaglygyny getirdi. Şondan bäri obanyň iki çyra saklaýjysy bar.'),
(3, 'Erjel tohum', 'Bir tohum iki daşyň arasyna düşdi we hemmeler ol ýerde hiç zat ösmez diýdiler. Ýagyş geldi, soň gün, soň ýene ýagyş. Ýazda inçejik ýaşyl baldak daşlary itip aýyrdy. Käte sabyr daşdan güýçlüdir.');
