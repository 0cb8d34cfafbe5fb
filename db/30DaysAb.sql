-- Makes src/main/assets/30DaysAb.sqlite: sqlite3 src/main/assets/30DaysAb.sqlite < db/30DaysAb.sql
DROP TABLE IF EXISTS Exercises;
DROP TABLE IF EXISTS Days;
DROP TABLE IF EXISTS DayLevel;

CREATE TABLE Exercises(id INTEGER PRIMARY KEY, name TEXT, full_name TEXT, image_name TEXT, count_images INTEGER, video_id TEXT);
CREATE TABLE Days(id INTEGER PRIMARY KEY, level INTEGER, day_no INTEGER, no_ex INTEGER, ex_id INTEGER, count_ex INTEGER, status INTEGER DEFAULT 0);
CREATE TABLE DayLevel(id INTEGER PRIMARY KEY, level INTEGER, day_no INTEGER, status INTEGER DEFAULT 0);

INSERT INTO Exercises VALUES
 (1, 'Push Ups', 'Standard Push Ups', 'Push Up', 3, 'YOUR_VIDEO_ID'),
 (2, 'Knee Push Ups', 'Knee Push Ups', 'Knee Push Up', 2, 'YOUR_VIDEO_ID'),
 (3, 'Wide Push Ups', 'Wide Grip Push Ups', 'Wide Push Up', 2, 'YOUR_VIDEO_ID'),
 (4, 'Diamond Push Ups', 'Diamond Push Ups', 'Diamond Push Up', 2, 'YOUR_VIDEO_ID'),
 (5, 'Decline Push Ups', 'Decline Push Ups', 'Decline Push Up', 2, 'YOUR_VIDEO_ID'),
 (6, 'sec Plank', 'Plank Hold (seconds)', 'Plank & Hold', 1, 'YOUR_VIDEO_ID');

-- One DayLevel row per level 1..6 and day 1..30.
INSERT INTO DayLevel(level, day_no, status)
WITH RECURSIVE lv(l) AS (SELECT 1 UNION ALL SELECT l + 1 FROM lv WHERE l < 6),
               dy(d) AS (SELECT 1 UNION ALL SELECT d + 1 FROM dy WHERE d < 30)
SELECT l, d, 0 FROM lv, dy ORDER BY l, d;

-- Days: a rest day (day_no % 4 = 0) has one row with ex_id 0; other days have three exercises.
INSERT INTO Days(level, day_no, no_ex, ex_id, count_ex, status)
WITH RECURSIVE lv(l) AS (SELECT 1 UNION ALL SELECT l + 1 FROM lv WHERE l < 6),
               dy(d) AS (SELECT 1 UNION ALL SELECT d + 1 FROM dy WHERE d < 30),
               nx(n) AS (SELECT 1 UNION ALL SELECT n + 1 FROM nx WHERE n < 3)
SELECT l, d, n,
       CASE WHEN d % 4 = 0 THEN 0
            WHEN n = 1 THEN (CASE WHEN l <= 2 THEN 2 ELSE 1 END)
            WHEN n = 2 THEN (CASE WHEN l <= 2 THEN 3 + d % 2 ELSE 3 + d % 3 END)
            ELSE 6 END,
       CASE WHEN d % 4 = 0 THEN 0
            WHEN n = 1 THEN 3 + 2 * l + d / 3
            WHEN n = 2 THEN 2 + l + d / 4
            ELSE 10 + 5 * l + d END,
       0
FROM lv, dy, nx
WHERE d % 4 <> 0 OR n = 1
ORDER BY l, d, n;
