#!/bin/sh
# device.bat CMD: "devices" lists the attached devices; any other CMD runs in the phone's shell.
# CMD may come wrapped in literal double quotes, which kept cmd.exe from splitting a pipe.
cmd=${1#\"}
cmd=${cmd%\"}
if [ "$cmd" = devices ]; then
	exec adb devices
fi
exec adb shell "$cmd"
