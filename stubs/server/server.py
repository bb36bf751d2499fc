#!/usr/bin/env python3
"""Stand-in for the app's HTTP backend (/mobile/*.php and the /photo/ folder), which can't be had.

It answers every endpoint that DataController calls with the keys that the app reads, computed
from the state it keeps while it runs: members keyed by e-mail, likes, reports, chats with their
unread counts and the uploaded photos. Fixed content (addresses, notices, terms, charge offers,
app settings) comes from data.json beside this file. "success" 0 means done, as the app reads it,
but for info_member.php, where 0 is "not a member" and 1 "a member".

    python3 stubs/server/server.py [PORT]      (0 or none: a free port; the address is printed)
"""
import email.parser
import email.policy
import json
import os
import random
import sys
import tempfile
import threading
import time
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = json.load(open(os.path.join(HERE, "data.json"), encoding="utf-8"))
UPLOADS = tempfile.mkdtemp(prefix="yubuscandal-photos-")
LOCK = threading.Lock()

members = {}        # e-mail -> member dict (idx, email, nick, age, gender, subject, addr1, addr2, profile, bg, token)
likes = set()       # (idx, uidx)
reports = []        # (idx, uidx, contents)
messages = []       # dicts: idx (sender), uidx (receiver), contents, image, regdate, read
next_idx = [1]


def now():
    return time.strftime("%Y-%m-%d %H:%M:%S")


def member_by_idx(idx):
    return next((m for m in members.values() if m["idx"] == idx), None)


def public(m):
    """A member as the lists and the profile show it; the photo is public once there is one."""
    keys = ("idx", "nick", "age", "gender", "subject", "addr1", "addr2", "profile", "bg")
    out = {k: m[k] for k in keys}
    out["state"] = "1" if m["profile"] else "0"
    return out


def done(msg="", **extra):
    return dict(success=0, msg=msg, **extra)


def refused(msg):
    return {"success": 1, "msg": msg}


def info_member(p, files):
    m = members.get(p.get("email", ""))
    if m is None:
        return {"success": 0, "msg": "not a member"}
    m["token"] = p.get("token", "")
    return dict(success=1, msg="", **public(m))


def info_app(p, files):
    return dict(DATA["app"], success=0, user=len(members))


def nick_taken(nick, email):
    return any(m["nick"] == nick and e != email for e, m in members.items())


def add_join(p, files):
    email_, nick = p.get("email", ""), p.get("nick", "").strip()
    if not email_:
        return refused("로그인 정보가 없습니다.")
    if not nick:
        return refused("닉네임을 입력하세요.")
    if nick_taken(nick, email_):
        return refused("이미 사용중인 닉네임입니다.")
    m = members.get(email_)
    joined = m is None
    if joined:
        m = members[email_] = {"idx": str(next_idx[0]), "email": email_, "profile": "", "bg": ""}
        next_idx[0] += 1
    for k in ("nick", "age", "gender", "subject", "addr1", "addr2", "token"):
        m[k] = nick if k == "nick" else p.get(k, "")
    # A photo that is not sent keeps the one stored before.
    if "profile" in files:
        m["profile"] = files["profile"]
    if "background" in files:
        m["bg"] = files["background"]
    return done("가입되었습니다." if joined else "수정되었습니다.", **public(m))


def nick_check(p, files):
    nick = p.get("nick", "").strip()
    if not nick:
        return refused("닉네임을 입력하세요.")
    if nick_taken(nick, None):
        return refused("이미 사용중인 닉네임입니다.")
    return done("사용 가능한 닉네임입니다.")


def list_addr(p, files):
    si = p.get("si", "")
    if not si:
        return done(list=[{"si": s} for s in DATA["addresses"]])
    return done(list=[{"gu": g} for g in DATA["addresses"].get(si, [])])


def others(p):
    return [m for m in members.values() if m["idx"] != p.get("idx")]


def list_lounge(p, files):
    rows = others(p)
    if "addr1" in p:
        rows = [m for m in rows if m["addr1"] == p["addr1"] and m["addr2"] == p.get("addr2", "")]
    return done(list=[public(m) for m in sorted(rows, key=lambda m: -int(m["idx"]))])


def list_best(p, files):
    count = lambda m: sum(1 for _, u in likes if u == m["idx"])
    rows = sorted(others(p), key=lambda m: (-count(m), int(m["idx"])))
    return done(list=[public(m) for m in rows])


def list_charge(p, files):
    return done(list=DATA["charge"])


def between(a, b):
    return [x for x in messages if {x["idx"], x["uidx"]} == {a, b}]


def list_chat(p, files):
    me, rows = p.get("idx", ""), []
    partners = {x["uidx"] if x["idx"] == me else x["idx"] for x in messages if me in (x["idx"], x["uidx"])}
    for uidx in partners:
        other = member_by_idx(uidx)
        if other is None:
            continue
        talk = between(me, uidx)
        last = talk[-1]
        unread = sum(1 for x in talk if x["uidx"] == me and not x["read"])
        rows.append(dict(public(other), cnt=str(unread), regdate=last["regdate"],
                         contents=last["contents"] or "사진"))
    rows.sort(key=lambda r: r["regdate"], reverse=True)
    return done(list=rows)


def check_chat(p, files):
    if p.get("idx") == p.get("uidx"):
        return refused("자신과는 대화할 수 없습니다.")
    if member_by_idx(p.get("idx")) is None or member_by_idx(p.get("uidx")) is None:
        return refused("탈퇴한 회원입니다.")
    return done()


def list_chat_detail(p, files):
    me, rows = p.get("idx", ""), []
    for x in between(me, p.get("uidx", "")):
        if x["uidx"] == me:
            x["read"] = True
        sender = member_by_idx(x["idx"]) or {"idx": x["idx"], "nick": "", "age": "", "gender": "", "subject": "",
                                             "addr1": "", "addr2": "", "profile": "", "bg": ""}
        rows.append(dict(public(sender), contents=x["contents"], image=x["image"], regdate=x["regdate"]))
    return done(list=rows)


def add_chat(p, files):
    contents, image = p.get("contents", "").strip(), files.get("image", "")
    if not contents and not image:
        return refused("메시지를 입력하세요.")
    allowed = check_chat(p, files)
    if allowed["success"] != 0:
        return allowed
    messages.append({"idx": p["idx"], "uidx": p["uidx"], "contents": contents, "image": image,
                     "regdate": now(), "read": False})
    return done("전송되었습니다.")


def del_chat(p, files):
    talk = between(p.get("idx", ""), p.get("uidx", ""))
    messages[:] = [x for x in messages if x not in talk]
    return done("삭제되었습니다.")


def list_notice(p, files):
    return done(list=DATA["notices"])


def info_profile(p, files):
    m = member_by_idx(p.get("idx"))
    if m is None:
        return refused("탈퇴한 회원입니다.")
    return done(**public(m))


def add_like(p, files):
    idx, uidx = p.get("idx"), p.get("uidx")
    if idx == uidx:
        return refused("자신에게는 좋아요를 보낼 수 없습니다.")
    if (idx, uidx) in likes:
        return refused("이미 좋아요를 보냈습니다.")
    likes.add((idx, uidx))
    return done("좋아요를 보냈습니다.")


def add_singo(p, files):
    if not p.get("contents", "").strip():
        return refused("신고 사유를 입력하세요.")
    reports.append((p.get("idx"), p.get("uidx"), p["contents"]))
    return done("신고가 접수되었습니다.")


def del_member(p, files):
    m = member_by_idx(p.get("idx"))
    if m is None:
        return refused("회원 정보가 없습니다.")
    del members[m["email"]]
    return done("탈퇴되었습니다.")


def info_terms(p, files):
    return done(contents=DATA["terms"].get(p.get("type"), ""))


def get_sms(p, files):
    code = "%06d" % random.randrange(1000000)
    print("SMS to %s: [%s] 인증번호 %s" % (p.get("phonenum", ""), p.get("appname", ""), code), flush=True)
    return done(code)


ENDPOINTS = {f.__name__ + ".php": f for f in (
    info_member, info_app, add_join, nick_check, list_addr, list_lounge, list_best, list_charge, list_chat,
    check_chat, list_chat_detail, add_chat, del_chat, list_notice, info_profile, add_like, add_singo,
    del_member, info_terms, get_sms)}


def parse_multipart(ctype, body):
    params, files = {}, {}
    msg = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
        b"Content-Type: " + ctype.encode() + b"\r\n\r\n" + body)
    for part in msg.iter_parts():
        name, filename = part.get_param("name", header="content-disposition"), part.get_filename()
        data = part.get_payload(decode=True) or b""
        if filename:
            stored = "%d_%s" % (time.time_ns(), os.path.basename(filename))
            with open(os.path.join(UPLOADS, stored), "wb") as f:
                f.write(data)
            files[name] = stored
        else:
            params[name] = data.decode("utf-8")
    return params, files


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.answer({}, b"")

    def do_POST(self):
        self.answer(self.headers, self.rfile.read(int(self.headers.get("Content-Length", 0))))

    def answer(self, headers, body):
        url = urllib.parse.urlsplit(self.path)
        if url.path.startswith("/photo/"):
            return self.photo(os.path.basename(url.path))
        handler = ENDPOINTS.get(url.path.rsplit("/", 1)[-1]) if url.path.startswith("/mobile/") else None
        if handler is None:
            return self.send_error(404)
        params, files = dict(urllib.parse.parse_qsl(url.query, keep_blank_values=True)), {}
        ctype = headers.get("Content-Type", "")
        if ctype.startswith("multipart/form-data"):
            params, files = parse_multipart(ctype, body)
        elif body:
            params.update(urllib.parse.parse_qsl(body.decode("utf-8"), keep_blank_values=True))
        with LOCK:
            out = json.dumps(handler(params, files), ensure_ascii=False).encode("utf-8")
        self.send(200, "application/json; charset=utf-8", out)

    def photo(self, name):
        for folder in (UPLOADS, os.path.join(HERE, "photo")):
            path = os.path.join(folder, name)
            if name and os.path.isfile(path):
                with open(path, "rb") as f:
                    return self.send(200, "image/png" if name.endswith(".png") else "image/jpeg", f.read())
        self.send_error(404)

    def send(self, code, ctype, data):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, fmt, *args):
        pass


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 0), Handler)
    print("listening on http://127.0.0.1:%d" % server.server_address[1], flush=True)
    server.serve_forever()
