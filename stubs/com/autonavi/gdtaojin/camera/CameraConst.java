// Stand-in for the platform camera library's settings: the folder pictures are saved in.
package com.autonavi.gdtaojin.camera;

public class CameraConst {
    public static String FOLDER_NAME = "";
}
