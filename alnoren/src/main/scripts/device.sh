#!/bin/sh
# device.sh ARG: adb with its one argument split into words.
set -f
exec adb $1
