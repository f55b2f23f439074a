/*
 * Constant tables shared by implementing classes: resource name pairs, an eight-by-nine grid of
 * weights, screen coordinate pairs and sets of pairs, help and about text lines, and short step
 * sequences. Every field is an implicitly public static final array, so the references are fixed
 * but any code that reads them can still overwrite their contents. The two static methods return
 * fresh arrays holding the values of two of these pairs, for callers that need to modify one.
 */
package unnamed;

public interface GameData {
   /**
    * Four rows, each an image resource name followed by a MIDI resource name; all four rows name
    * the same pair.
    */
   String[][] TABLE_RESOURCES = new String[][]{{"table01.png", "m_game_3.mid"}, {"table01.png", "m_game_3.mid"}, {"table01.png", "m_game_3.mid"}, {"table01.png", "m_game_3.mid"}};
   /**
    * Eight rows of nine weights each; the early rows put their largest values in the first
    * columns, and the later rows shift the weight toward the last columns.
    */
   short[][] WEIGHT_TABLE = new short[][]{{60, 30, 40, 20, 30, 20, 20, 10, 5}, {50, 40, 40, 20, 50, 30, 20, 20, 10}, {40, 20, 30, 30, 50, 50, 25, 20, 10}, {30, 20, 20, 30, 40, 40, 25, 20, 10}, {20, 20, 20, 40, 40, 40, 30, 30, 15}, {10, 10, 20, 35, 40, 40, 30, 30, 20}, {2, 5, 10, 30, 35, 30, 35, 30, 20}, {2, 5, 10, 30, 30, 20, 35, 30, 25}};
   short[] TEXT_BOX_SIZE = new short[]{170, 160};
   short[] MENU_OPTIONS_OFFSET = new short[]{87, 115};
   short[] EXPLAIN_OFFSET = new short[]{57, 200};
   String[] HELP_TEXT = new String[]{"\u9504\u5927D\u662f\u4e00\u4e2a\u6df1\u53d7\u56fd\u4eba\u559c\u7231\u7684\u724c\u7c7b\u6e38\u620f\uff0c\u5b83\u89c4\u5219\u7b80\u5355\uff0c\u4e0a\u624b\u5bb9\u6613\uff0c\u4e3a\u5927\u4f17\u6240\u6b22\u8fce\u3002", " ", "\u64cd\u4f5c\u6307\u4ee4\uff1a", "\u6307\u4ee4\u53ea\u5728\u724c\u5c40\u7ec3\u4e60\u51fa\u73b0\uff0c\u7cfb\u7edf\u4f1a\u81ea\u884c\u7ec4\u5408\u73a9\u5bb6\u624b\u4e2d\u7684\u724c\u53ef\u6392\u5217\u54ea\u4e9b\u7ec4\u5408\uff0c\u6311\u51fa\u9002\u5f53\u7684\u724c\u578b\u7ed9\u73a9\u5bb6\u9009\u62e9\u3002", "", "\u5982\u4f55\u51fa\u724c\uff1a", "\u51fa\u724c\u5206\u4e3a\u7ec3\u4e60\u53ca\u81f3\u5c0a\u4e24\u79cd\u65b9\u6cd5\u3002", "", "\u724c\u578b\u7ec3\u4e60\uff1a", "\u5f53\u73a9\u5bb6\u9009\u5b9a\u724c\u578b\u6309\u4e0b\u786e\u5b9a\u952e\u5219\u53d1\u724c\u3002", "", "\u81f3\u5c0a\u6a21\u5f0f\uff1a", "\u73a9\u5bb6\u9009\u5b9a\u724c\u578b\u6309\u4e0b\u786e\u5b9a\u952e\uff0c\u6e38\u6807\u8df3\u81f3\u51fa\u724c\u9009\u5355\uff0c\u987b\u518d\u6309\u4e00\u6b21\u624d\u4f1a\u786e\u5b9a\u51fa\u724c\u3002", "", "\u8ba1\u5206\u7b97\u6cd5\uff1a", "\u6bcf\u5f20\u724c\u57fa\u672c\u5206\u4e3a50\uff0c\u5728\u7ed3\u7b97\u65f6\u624b\u4e2d\u724c\u6709\u4ee5\u4e0b\u7ec4\u5408\u5219\u4ee5\u4e58\u4e8c\u8ba1\u7b97\uff1a", "", "\uff19\u5f20\u724c\u4ee5\u4e0a\u3001", "\u8001\u4e8c\u672a\u6253\u3001", "\uff11\uff13\u5f20\u672a\u51fa\u3001", "\u6ee1\u8d2f\u5fc5\u6740\u5168\u5792\u6253", "\u7b49\u7b49"};
   String[] ABOUT_TEXT = new String[]{"", "示例工作室", "\u5ba2\u670d\u7535\u8bdd : ", " 000\uff0d00000000", "\u5ba2\u670dEMAIL: ", " support@studio.example", " "};
   /**
    * Eight steps rising from 1 to 4 and back down, with the peak repeated; the first and last
    * entries are both 1, so cycling through the array by index repeats 1 at the wrap.
    */
   short[] RISE_FALL_SEQUENCE = new short[]{1, 2, 3, 4, 4, 3, 2, 1};
   short[] POINT_95_85 = new short[]{95, 85};
   short[] POINT_95_90 = new short[]{95, 90};
   /**
    * Each of these four-entry tables holds one x,y pair per position; some entries are negative,
    * which places that point left of or above the origin.
    */
   short[][] SEAT_POINTS_95_190 = new short[][]{{95, 190}, {2, 95}, {95, -10}, {205, 95}};
   short[][] SEAT_POINTS_76_225 = new short[][]{{76, 225}, {-45, 75}, {76, -45}, {194, 75}};
   short[] POINT_90_90 = new short[]{90, 90};
   short[] POINT_110_100 = new short[]{110, 100};
   short[] POINT_62_60 = new short[]{62, 60};
   short[] POINT_200_65 = new short[]{200, 65};
   short[][] SEAT_POINTS_1_245 = new short[][]{{1, 245}, {0, 23}, {46, 0}, {199, 25}};
   short[][] SEAT_POINTS_88_217 = new short[][]{{88, 217}, {0, 104}, {88, 24}, {178, 104}};
   short[][] SEAT_POINTS_108_180 = new short[][]{{108, 180}, {5, 92}, {108, 4}, {212, 92}};
   short[] POINT_190_253 = new short[]{190, 253};
   short[] POINT_180_183 = new short[]{180, 183};
   short[] POINT_60_55 = new short[]{60, 55};
   short[][] POINTS_10_100 = new short[][]{{10, 100}, {70, 100}};
   short[][] SEAT_POINTS_95_143 = new short[][]{{95, 143}, {16, 79}, {95, 19}, {175, 79}};
   /**
    * Sixteen steps that rise to 2, fall back to 0, climb to 4, hold 4 for five steps and then drop
    * to 1, so cycling by index steps down again to 0 at the wrap.
    */
   short[] BOUNCE_SEQUENCE = new short[]{0, 1, 2, 1, 0, 1, 2, 3, 4, 4, 4, 4, 4, 3, 2, 1};
   /**
    * Five steps that climb to 3 and stay at 3 for the last three.
    */
   short[] RAMP_SEQUENCE = new short[]{0, 1, 3, 3, 3};

   /**
    * Builds a new array on each call with the same values as TEXT_BOX_SIZE, so changing the result
    * leaves the shared constant untouched.
    */
   static short[] makePoint170x160() {
      return new short[]{170, 160};
   }

   /**
    * Builds a new array on each call with the same values as POINT_95_85, so a caller can modify
    * it without altering the shared constant.
    */
   static short[] makePoint95x85() {
      return new short[]{95, 85};
   }
}
