// Stand-in for the AMap navi engine's position input: a fix as the engine takes it (place, accuracy,
// altitude, speed, course, source type and sub-type, encryption flag, UTC time); plain fields.
package com.autonavi.ae.pos;

public class LocationInfo {
    public double lat;
    public double lon;
    public float accuracy;
    public float alt;
    public boolean isEncrypted;
    public float speed;
    public float course;
    public int sourType;
    public int subSourType;
    public long utcTickTime;
}
