/*
 * Maps an exam subject name to the drawable resource id of its posture guide image, with one
 * shared instance handed out by getInstance. Callers pass the subject text and get back either a
 * resource id or 0, which they must treat as no image.
 */
package com.midalix.grading_test_teaching.utils;

import android.text.TextUtils;
import android.widget.TextView;

import com.midalix.grading_test_teaching.R;
import com.calvafen.common_base.util.LOG;

public class ExamPostureGuideUtil {
    /**
     * Shared instance created on the first getInstance call and returned by every later call.
     */
    public static ExamPostureGuideUtil guide;
    ExamPostureGuideUtil toast1 = null;
    private TextView tv;

    public ExamPostureGuideUtil() {

    }

    public static ExamPostureGuideUtil getInstance(){
        if(guide == null){
            guide = new ExamPostureGuideUtil();
        }
        return guide;
    }

    /**
     * Several subjects share one image; for example, every name in the group from 圆号 to 手风琴 yields
     * ic_horn. The input is logged before any check.
     */
    public int getGuideImg(String subject){
        int img = 0;
        LOG.e(subject+"");
        // Null or empty input returns 0 at once, so the switch never sees null, which a String
        // switch would reject with a NullPointerException.
        if (TextUtils.isEmpty(subject)) {
            return img;
        }
        // Matching is exact on the whole string, so leading or trailing spaces, or a level
        // appended to the name, fall through to the default.
        switch (subject){
            case "长笛":
            case "笛子":
            case "小号":
            case "大管":
            case "笙":
                img = R.drawable.ic_trombone_guide_1;
                break;
            case "长号":
                img = R.drawable.ic_trombone_guide;
                break;
            case "圆号":
            case "上低音号":
            case "中阮":
            case "大号":
            case "古典吉他":
            case "琵琶":
            case "二胡":
            case "手风琴":
                img = R.drawable.ic_horn;
                break;
            case "单簧管":
            case "双簧管":
                img = R.drawable.ic_clarinet;
                break;
            case "萨克斯":
                img = R.drawable.ic_sax;
                break;
            case "小提琴":
            case "中提琴":
                img = R.drawable.ic_violin;
                break;
            case "低音提琴":
                img = R.drawable.ic_bass;
                break;
            case "大提琴":
                img = R.drawable.ic_cello;
                break;
            case "扬琴":
                img = R.drawable.ic_dulcimer;
                break;
            case "古筝":
                img = R.drawable.ic_guzheng;
                break;
            case "钢琴":
                img = R.drawable.ic_piano_guide;
                break;
            case "架子鼓":
                img = R.drawable.ic_drum_kit;
                break;
            case "小鼓":
                img = R.drawable.ic_drum;
                break;
            // Unknown subjects leave img at 0.
            default:
                break;
        }
        return img;
    }
}
