/*
 * Stand-in for the maker's unserved "mediaplayer" module (com.peldavan.mediaplayer.utils).
 * ConstantUtils: the player's shared values: the video cache folder under the storage root, and
 * the screen size in pixels (-1 until the app measures it).
 */
package com.peldavan.mediaplayer.utils;

public class ConstantUtils {

    /** video cache folder, relative to MyStorageManager.currentPath */
    public static String P_VIDEO = "xuetangcloudnew/mobilev1/videocache/";

    public static int SCREEN_WIDTH = -1;
    public static int SCREEN_HEIGHT = -1;
}
