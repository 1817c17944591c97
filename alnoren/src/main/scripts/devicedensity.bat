#!/bin/sh
# The phone's screen density: "Physical density: N", then "Override density: M" when one is set.
exec adb shell wm density
