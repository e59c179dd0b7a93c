package com.ralnevio.lehuishenzhou.activity;

import com.ralnevio.lehuishenzhou.base.ExtrasActivity;

/** 地图界面的替身：显示收到的坐标（csl.map.lat/lng/lbs） */
public class MapActivity extends ExtrasActivity {
}
