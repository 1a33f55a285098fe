package com.valvinix.colexiu.bean;

import com.google.gson.annotations.SerializedName;

/**
 * ID-card recognition result. image_status "normal" means the card was read; each field of
 * words_result holds its text in words. The fields take the Chinese keys of the recognition
 * reply and, as alternates, the getter names.
 */
public class OcrBean {
    private String image_status;
    private WordsResultBean words_result;

    public String getImage_status() {
        return image_status;
    }

    public WordsResultBean getWords_result() {
        return words_result;
    }

    public static class WordsResultBean {
        @SerializedName(value = "公民身份号码", alternate = {"idCardNo"})
        private WordsBean idCardNo;
        @SerializedName(value = "姓名", alternate = {"name"})
        private WordsBean name;
        @SerializedName(value = "性别", alternate = {"gender"})
        private WordsBean gender;
        /**
         * yyyyMMdd
         */
        @SerializedName(value = "出生", alternate = {"birthday"})
        private WordsBean birthday;
        @SerializedName(value = "民族", alternate = {"nation"})
        private WordsBean nation;

        public WordsBean getIdCardNo() {
            return idCardNo;
        }

        public WordsBean getName() {
            return name;
        }

        public WordsBean getGender() {
            return gender;
        }

        public WordsBean getBirthday() {
            return birthday;
        }

        public WordsBean getNation() {
            return nation;
        }
    }

    public static class WordsBean {
        private String words;

        public String getWords() {
            return words;
        }
    }
}
