#!/bin/sh
# userID.bat PACKAGE: the package's line "userId=NNNNN"; nothing when it is not installed.
exec adb shell "dumpsys package '$1' | grep -o 'userId=[0-9]*'"
