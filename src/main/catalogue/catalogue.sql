-- The bundled station catalogue. build_catalogue.py turns it into src/main/res/raw/catalogue:
-- 16-byte IV, then AES-256-CBC (StationDatabase.key) of the gzip-compressed SQLite file.
-- StreamInfo.Stream is written here as a plain URL; the builder stores it encrypted the same way.
-- Streams point at this machine; a setting (system property vradio.stream.base) redirects them.
CREATE TABLE Version (Code INTEGER NOT NULL);
CREATE TABLE Rank (Type INTEGER NOT NULL, Ids TEXT NOT NULL);
CREATE TABLE Country (Id INTEGER PRIMARY KEY, Name TEXT, Code TEXT, Location INTEGER, ImageVersion INTEGER DEFAULT 0);
CREATE TABLE Location (Id INTEGER PRIMARY KEY, Name TEXT, Country INTEGER, Parent INTEGER DEFAULT 0, StationsCount INTEGER DEFAULT 0);
CREATE TABLE Language (Id INTEGER PRIMARY KEY, Name TEXT, ISO3 TEXT);
CREATE TABLE Category (Id INTEGER PRIMARY KEY, Name TEXT);
CREATE TABLE Genre (Id INTEGER PRIMARY KEY, Parent INTEGER DEFAULT 0, Category INTEGER, Name TEXT);
CREATE TABLE Network (Id INTEGER PRIMARY KEY, Name TEXT, ImageVersion INTEGER DEFAULT 0, Country INTEGER DEFAULT 0);
CREATE TABLE TName (Type INTEGER, ObjectId INTEGER, Language TEXT, Value TEXT);
CREATE TABLE Station (Id INTEGER PRIMARY KEY, Name TEXT, Website TEXT, Network INTEGER DEFAULT 0,
  Language INTEGER DEFAULT 0, ImageVersion INTEGER DEFAULT 0, RecordingProhibited INTEGER DEFAULT 0,
  Genre1 INTEGER DEFAULT 0, Genre2 INTEGER DEFAULT 0, Genre3 INTEGER DEFAULT 0, Genre4 INTEGER DEFAULT 0,
  Type INTEGER DEFAULT 0, URLString TEXT, ReadToEnd INTEGER DEFAULT 1, SongStartAfter TEXT, SongEndBefore TEXT,
  ArtistStartAfter TEXT, ArtistEndBefore TEXT, UserAgent TEXT);
CREATE TABLE StreamInfo (StationId INTEGER NOT NULL, Id INTEGER NOT NULL, No INTEGER NOT NULL, Stream BLOB NOT NULL,
  Bitrate INTEGER DEFAULT 0, Format INTEGER DEFAULT 0, UserAgent TEXT, Referer TEXT);
CREATE TABLE LocationInfo (StationId INTEGER NOT NULL, Location INTEGER NOT NULL, Freq1 INTEGER DEFAULT 0, No INTEGER NOT NULL);

INSERT INTO Version VALUES (3408);

-- countries; Country.Location is the location that stands for the whole country
INSERT INTO Country VALUES (1, 'Czechia', 'CZ', 100, 0), (2, 'Germany', 'DE', 200, 0), (3, 'United Kingdom', 'GB', 300, 0);
INSERT INTO Location VALUES
  (100, 'Czechia', 1, 0, 5), (101, 'Prague', 1, 100, 3), (102, 'Brno', 1, 100, 1),
  (200, 'Germany', 2, 0, 4), (201, 'Berlin', 2, 200, 2), (202, 'Bavaria', 2, 200, 1),
  (300, 'United Kingdom', 3, 0, 3), (301, 'London', 3, 300, 2);
INSERT INTO Language VALUES (1, 'Czech', 'ces'), (2, 'German', 'deu'), (3, 'English', 'eng');
INSERT INTO TName VALUES (2, 1, 'cs', 'Česko'), (3, 101, 'cs', 'Praha'), (5, 2, 'cs', 'Němčina');

INSERT INTO Category VALUES (1, 'Music'), (2, 'Talk');
INSERT INTO Genre VALUES
  (10, 0, 1, 'Rock'), (11, 10, 1, 'Hard Rock'), (12, 0, 1, 'Jazz'), (13, 0, 1, 'Classical'), (14, 0, 1, 'Pop'),
  (20, 0, 2, 'News'), (21, 0, 2, 'Sport');
INSERT INTO Network VALUES (1, 'Public Radio', 0, 1), (2, 'City Waves', 0, 2);

INSERT INTO Station (Id, Name, Website, Network, Language, Genre1, Genre2) VALUES
  (1, 'Radio Vltava', 'http://127.0.0.1/vltava', 1, 1, 13, 12),
  (2, 'Prague Rock', 'http://127.0.0.1/prock', 0, 1, 11, 0),
  (3, 'Brno Jazz', 'http://127.0.0.1/bjazz', 0, 1, 12, 0),
  (4, 'Czech News', 'http://127.0.0.1/cnews', 1, 1, 20, 0),
  (5, 'Berlin Pop', 'http://127.0.0.1/bpop', 2, 2, 14, 0),
  (6, 'Berlin Classic', 'http://127.0.0.1/bclassic', 2, 2, 13, 0),
  (7, 'Bavaria Rock', 'http://127.0.0.1/brock', 0, 2, 10, 0),
  (8, 'German Sport', 'http://127.0.0.1/gsport', 0, 2, 21, 20),
  (9, 'London Jazz', 'http://127.0.0.1/ljazz', 0, 3, 12, 0),
  (10, 'London Talk', 'http://127.0.0.1/ltalk', 0, 3, 20, 0),
  (11, 'UK Hard Rock', 'http://127.0.0.1/ukrock', 0, 3, 11, 0),
  (12, 'Public Classics', 'http://127.0.0.1/pclassic', 1, 3, 13, 0);
UPDATE Station SET RecordingProhibited = 1 WHERE Id = 4;
-- Type 4: titles come as ICY metadata in the stream (StreamLoader asks for them); the stand-in station sends them
UPDATE Station SET Type = 4;

-- Format: 1 MP3, 2 AAC; Id 0 means "automatic", so stream ids start at 1
INSERT INTO StreamInfo VALUES
  (1, 1, 0, 'http://127.0.0.1/vltava.mp3', 128, 1, NULL, NULL), (1, 2, 1, 'http://127.0.0.1/vltava.aac', 64, 2, NULL, NULL),
  (2, 1, 0, 'http://127.0.0.1/prock.mp3', 128, 1, NULL, NULL),
  (3, 1, 0, 'http://127.0.0.1/bjazz.mp3', 96, 1, NULL, NULL),
  (4, 1, 0, 'http://127.0.0.1/cnews.aac', 48, 2, NULL, NULL),
  (5, 1, 0, 'http://127.0.0.1/bpop.mp3', 192, 1, NULL, NULL),
  (6, 1, 0, 'http://127.0.0.1/bclassic.aac', 128, 2, NULL, NULL),
  (7, 1, 0, 'http://127.0.0.1/brock.mp3', 128, 1, NULL, NULL),
  (8, 1, 0, 'http://127.0.0.1/gsport.mp3', 64, 1, NULL, NULL),
  (9, 1, 0, 'http://127.0.0.1/ljazz.mp3', 128, 1, NULL, NULL),
  (10, 1, 0, 'http://127.0.0.1/ltalk.aac', 32, 2, NULL, NULL),
  (11, 1, 0, 'http://127.0.0.1/ukrock.mp3', 320, 1, NULL, NULL),
  (12, 1, 0, 'http://127.0.0.1/pclassic.mp3', 128, 1, NULL, NULL);

INSERT INTO LocationInfo VALUES
  (1, 100, 0, 0), (1, 101, 105500, 1), (2, 101, 0, 0), (3, 102, 0, 0), (4, 100, 0, 0),
  (5, 201, 0, 0), (6, 201, 0, 0), (7, 202, 0, 0), (8, 200, 0, 0),
  (9, 301, 0, 0), (10, 301, 0, 0), (11, 300, 0, 0), (12, 100, 0, 0), (12, 200, 0, 0), (12, 300, 0, 0);

-- ranks: 1 stations, 4 genres, 6 networks, 7 categories (position = rank)
INSERT INTO Rank VALUES (1, '4,1,5,9,2'), (4, '10,14,12'), (6, '2,1'), (7, '1,2');
