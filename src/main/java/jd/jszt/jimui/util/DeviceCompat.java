package jd.jszt.jimui.util;

/**
 * Holds lookup tables of phone model codes, manufacturer strings and Android API level numbers,
 * and each enum carries its raw value.
 */
public class DeviceCompat {
    private static String TAG= "ah";
    /**
     * 常见手机的型号
     *
     */
    public enum DeviceModel {
        HONOR_V8("KNT-AL20"), CHE1_CL20("Che1-CL20"), MI_8("MI 8");

        private String name;

        DeviceModel(String name) {
            this.name = name;
        }
        /**
         * toString gives the raw model code, e.g. MI_8 gives "MI 8", not the constant name.
         */
        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * 常见手机的制造商
     */
    public enum Manufacturer {
        HUAWEI("HUAWEI"), LGE("lge"), HONOR("HONOR"),XIAOMI("Xiaomi"),VIVO("vivo");

        private String name;

        Manufacturer(String name) {
            this.name = name;
        }

        /**
         * Values keep their own casing, e.g. LGE gives "lge" and VIVO gives "vivo".
         */
        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Api Level
     */
    public enum ApiLevel {
        /**
         * Constants are not in ascending level order, so compare getLevel() values rather than
         * ordinal().
         */
        KITKAT(19),
        HONEYCOMB_MR1(12),
        M(23),
        LOLLIPOP(21),
        HONEYCOMB(11),
        JELLY_BEAN_MR1(17),
        JELLY_BEAN_MR2(18),
        ICE_CREAM_SANDWICH(14),
        KITKAT_WATCH(20);

        private int level;

        ApiLevel(int level) {
            this.level = level;
        }

        public int getLevel() {
            return level;
        }
    }
}
