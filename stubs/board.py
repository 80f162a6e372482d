#!/usr/bin/env python3
# Stand-in for the ESP8266 board running the setter firmware (a device: not rebuilt, only answered).
# It holds the board's end of the socat pseudo-terminal pair that stubs/start links to
# /dev/cu.usbserial-1410 and /dev/tty.usbserial-1410, and answers what the program sends:
#   "$"  its token and firmware version, one line   "Z"  its settings, 17 lines
#   "#", "Q"  taken                                  "R"  restarts: prints its 30-line boot log at once
#   a settings frame (A-E names, F-O initial values, S P U T V X @ ^ ! texts ended by "%"), stored.
# What it receives and stores is printed on its own output.
# Usage: board.py PTY FLASH_FILE [--other-firmware]
import os, select, sys, time, tty

fd = os.open(sys.argv[1], os.O_RDWR | os.O_NOCTTY)
tty.setraw(fd)
flash = sys.argv[2]
token = '^OTHER_TOKEN2.0.0.20220101' if '--other-firmware' in sys.argv else '^YOUR_TOKEN3.0.1.20230703'
names = [' '] * 5
values = ['32767'] * 10  # F..O: Au, Ad, Bu, Bd, ... Eu, Ed
texts = dict.fromkeys('SPUTVX^!', '')
texts['@'] = 'MyBoard'
pending = ''   # received, not yet handled


def read_char(timeout=0.5):
    global pending
    if not pending:
        if not select.select([fd], [], [], timeout)[0]:
            return ''
        pending = os.read(fd, 1024).decode('latin-1')
    c, pending = pending[0], pending[1:]
    return c


def send(*lines):
    for line in lines:
        os.write(fd, (line + '\r\n').encode())


def settings():
    lines = ['---- ESP8266 settings ----', 'Board Name : ' + texts['@'], 'SSID : ' + texts['S'],
             'PSWD : ' + texts['P'], 'FIREBASE_HOST : ' + texts['U'], 'FIREBASE_AUTH : ' + texts['T'],
             'LINE_TOKEN : ' + texts['^'], 'Ln : ' + texts['X']]
    for i, v in enumerate('ABCDE'):
        lines.append(v + 'n : ' + names[i] + '\t' + v + 'u : ' + values[2 * i] + '\t' + v + 'd : ' + values[2 * i + 1])
    size = os.path.getsize(flash) if os.path.exists(flash) else 0
    return lines + ['User : ' + texts['V'], 'Mode : ' + texts['!'], 'Flash : %d bytes' % size,
                    '--------------------------']


while True:
    c = read_char(None)
    if c == '$':
        print('answered $', flush=True)
        send(token)
    elif c == 'Z':
        print('answered Z', flush=True)
        send(*settings())
    elif c in '#Q':
        print('taken', c, flush=True)
    elif c == 'R':
        print('restart', flush=True)
        boot = ['', ' ets Jan  8 2013,rst cause:2, boot mode:(3,6)', '', token] + settings()
        send(*boot, *['Connecting to Wi-Fi ' + texts['S'] + ' ' + '.' * n for n in range(30 - len(boot))])
    elif c in 'ABCDE':
        names['ABCDE'.index(c)] = read_char() or ' '
        print('stored', c, repr(names['ABCDE'.index(c)]), flush=True)
    elif c in 'FGHIJKLMNO':
        number = ''
        while True:
            d = read_char()
            if not (d.isdigit() or (d == '-' and number == '')):
                pending = d + pending
                break
            number += d
        values['FGHIJKLMNO'.index(c)] = number or '32767'
        print('stored', c, values['FGHIJKLMNO'.index(c)], flush=True)
    elif c in texts:
        text = ''
        while (d := read_char()) not in ('%', ''):
            text += d
        texts[c] = text
        print('stored', c, repr(text), flush=True)
