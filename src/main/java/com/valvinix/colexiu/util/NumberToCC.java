package com.valvinix.colexiu.util;

/**
 * Writes a number in Chinese numerals, e.g. 0 → 零, 10 → 十, 12 → 十二, 105 → 一百零五.
 */
public class NumberToCC {
    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千"};

    public static String numberToChinese(int number) {
        if (number == 0) return DIGITS[0];
        if (number < 0) return "负" + numberToChinese(-number);
        if (number >= 10000) {
            int rest = number % 10000;
            String head = numberToChinese(number / 10000) + "万";
            return rest == 0 ? head : head + (rest < 1000 ? DIGITS[0] : "") + belowTenThousand(rest);
        }
        String s = belowTenThousand(number);
        return s.startsWith("一十") ? s.substring(1) : s;
    }

    private static String belowTenThousand(int number) {
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        for (int unit = 3; unit >= 0; unit--) {
            int digit = (number / (int) Math.pow(10, unit)) % 10;
            if (digit == 0) {
                if (sb.length() > 0) zero = true;
            } else {
                if (zero) sb.append(DIGITS[0]);
                zero = false;
                sb.append(DIGITS[digit]).append(UNITS[unit]);
            }
        }
        return sb.toString();
    }
}
