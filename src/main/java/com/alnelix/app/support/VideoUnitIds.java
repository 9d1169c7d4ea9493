/*
 * Maps a video ad type to an ad unit id string through one switch. Types 1 to 14 each have a case.
 * Any other value logs at debug level and returns null.
 */
package com.alnelix.app.support;

import android.util.Log;

public class VideoUnitIds {

	private final static String TAG  = VideoUnitIds.class.getName();

    public static String getVideoUnitId(int videoType) {
        String videoUnitId = null;

        // The ids do not follow the type numbers: type 1 gives "Stickman_video9" and type 6 gives
        // "Stickman_video0". Types 9 and 13 return an empty string instead of null, so a caller
        // that checks only for null will treat them as found.
        switch (videoType) {
            case 1:
                videoUnitId = "Stickman_video9";
                break;
            case 2:
                videoUnitId = "Stickman_video8";
                break;
            case 3:
                videoUnitId = "Stickman_video4";
                break;
            case 4:
                videoUnitId = "Stickman_video6";
                break;
            case 5:
                videoUnitId = "Stickman_video7";
                break;
            case 6:
                videoUnitId = "Stickman_video0";
                break;
            case 7:
                videoUnitId = "Stickman_video2";
                break;
            case 8:
                videoUnitId = "Stickman_video1";
                break;
            case 9:
                videoUnitId = "";
                break;
            case 10:
                videoUnitId = "Stickman_video3";
                break;
            case 11:
                videoUnitId = "Stickman_video5";
                break;
            case 12:
                videoUnitId = "Stickman_video11";
                break;
			case 13:
				videoUnitId = "";
				break;
            case 14:
                videoUnitId = "Stickman_video10";
                break;
            default:
                Log.d(TAG, "convert videoUnitId wrong with videoType: " + videoType);
                break;
        }

		return videoUnitId;
	}
}
