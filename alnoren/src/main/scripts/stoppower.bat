#!/bin/sh
# Ends the unplugged state that battery statistics are collected in.
exec adb shell dumpsys battery reset
