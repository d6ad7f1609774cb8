# Stand-in for the WeChat API server: access tokens, media from stubs/media.
import os, secrets, sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qsl

tokens = set()


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        route, _, query = self.path.partition("?")
        query = dict(parse_qsl(query))
        path = "stubs/media/" + os.path.basename(query.get("media_id", ""))
        body = b'{"errcode":40001}'
        if route == "/cgi-bin/token":
            tokens.add(token := secrets.token_hex(16))
            body = b'{"access_token":"%s"}' % token.encode()
        elif route == "/cgi-bin/media/get" and query.get("access_token") in tokens and os.path.isfile(path):
            body = open(path, "rb").read()
        self.send_response(200)
        self.end_headers()
        self.wfile.write(body)


HTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
