#!/usr/bin/env python3
# Stand-in for esptool behind Arduino's esp8266 upload.py (the uploader that SEF_8_uploadFirmware runs).
# It takes SEF_8's arguments, fails when the port or the image is missing, writes the image into the
# board stand-in's flash (run/flash.bin beside this file) while printing esptool's progress lines.
import os, sys, time

args = sys.argv[1:]
port, image = args[args.index('--port') + 1], args[-1]
print('esptool.py v3.0', flush=True)
print('Serial port ' + port, flush=True)
if not os.path.exists(port):
    sys.exit('A fatal error occurred: Could not open ' + port + ', the port doesn\'t exist')
if not os.path.isfile(image):
    sys.exit('A fatal error occurred: No such file: ' + image)
print('Connecting....\nChip is ESP8266EX\nUploading stub...\nRunning stub...\nStub running...', flush=True)
data = open(image, 'rb').read()
with open(os.path.join(os.path.dirname(os.path.realpath(__file__)), 'run', 'flash.bin'), 'wb') as flash:
    step = max(1, len(data) // 10)
    for at in range(0, len(data), step):
        flash.write(data[at:at + step])
        print('Writing at 0x%08x... (%d %%)' % (at, min(100, (at + step) * 100 // len(data))), flush=True)
        time.sleep(0.05)
print('Wrote %d bytes at 0x00000000\nHash of data verified.\n\nLeaving...\nHard resetting via RTS pin...' % len(data),
      flush=True)
