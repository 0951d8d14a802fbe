#!/usr/bin/env python3
"""Builds src/main/res/raw/catalogue from catalogue.sql: IV[16] + AES-256-CBC/PKCS7 (all-zero
placeholder key, as StationDatabase.key) of the gzip-compressed SQLite file. Each
StreamInfo.Stream URL is stored as IV[16] + AES-256-CBC/PKCS7 of its UTF-8 text, same key.
Usage: python3 build_catalogue.py [out-file]   (needs the 'cryptography' package)"""
import gzip, os, sqlite3, sys, tempfile
from cryptography.hazmat.primitives import padding
from cryptography.hazmat.primitives.ciphers import Cipher, algorithms, modes

KEY = bytes(32)  # placeholder key, the same as in the app
HERE = os.path.dirname(os.path.abspath(__file__))


def encrypt(data):
    iv = os.urandom(16)
    padder = padding.PKCS7(128).padder()
    enc = Cipher(algorithms.AES(KEY), modes.CBC(iv)).encryptor()
    return iv + enc.update(padder.update(data) + padder.finalize()) + enc.finalize()


def main():
    out = sys.argv[1] if len(sys.argv) > 1 else os.path.join(HERE, '..', 'res', 'raw', 'catalogue')
    with tempfile.TemporaryDirectory() as tmp:
        path = os.path.join(tmp, 'sta.db')
        db = sqlite3.connect(path)
        db.executescript(open(os.path.join(HERE, 'catalogue.sql'), encoding='utf-8').read())
        for rowid, url in db.execute('SELECT rowid, Stream FROM StreamInfo').fetchall():
            db.execute('UPDATE StreamInfo SET Stream = ? WHERE rowid = ?', (encrypt(url.encode('utf-8')), rowid))
        db.commit()
        db.execute('VACUUM')
        db.close()
        payload = gzip.compress(open(path, 'rb').read(), mtime=0)
    with open(out, 'wb') as f:
        f.write(encrypt(payload))


if __name__ == '__main__':
    main()
