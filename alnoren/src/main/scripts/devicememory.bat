#!/bin/sh
# The phone's memory: the MemTotal line of its /proc/meminfo.
exec adb shell "cat /proc/meminfo | grep MemTotal"
