/*
 * Supplies ARGB colors from a fixed palette, either picked at random or chosen from a key's hash,
 * so the same key always gets the same color from one palette. The preset palettes are built once
 * when the class loads. CUSTOM_COLOR stays null until a setCustomColor overload runs, and each
 * call replaces it with a new generator.
 */
package com.garsavan.meeting.lib_common.widget.textdrawable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class ColorGenerator {

    private final List<Integer> mColors;
    private final Random mRandom;

    public static ColorGenerator create(List<Integer> colorList) {
        return new ColorGenerator(colorList);
    }

    //预设的材质色列表
    public static ColorGenerator DEFAULT = create(Arrays.asList(
            0xFFF16364,
            0xFFF58559,
            0xFFF9A43E,
            0xFFE4C62E,
            0xFF67BF74,
            0xFF59A2BE,
            0xFF2093CD,
            0xFFAD62A7,
            0xFF805781
    ));

    public static ColorGenerator MATERIAL = create(Arrays.asList(
            0xFFE57373, //red
            0xFFF06292, //pink
            0xFFBA68C8, //purple
            0xFF9575CD, //deep purple
            0xFF7986CB, //indigo
            0xFF64B5F6, //blue
            0xFF4FC3F7, //light blue
            0xFF4DD0E1, //cyan
            0xFF4DB6AC, //teal
            0xFF81C784, //green
            0xFFAED581, //light green
            0xFFFF8A65, //deep orange
            0xFFD4E157, //lime
            0xFFFFD54F, //amber
            0xFFFFB74D, //orange
            0xFFA1887F, //brown
            0xFF90A4AE //blue grey
    ));

    public static ColorGenerator NEW_COLOR = create(Arrays.asList(
            0xFF94A8EA,
            0xFF75D5C2,
            0xFFFD8487,
            0xFF9D8DFC,
            0xFFF8C074,
            0xFFA2EA94
    ));

    //自定义的材质色列表
    public static ColorGenerator CUSTOM_COLOR;

    private ColorGenerator(List<Integer> colors) {
        // The caller's list is kept by reference, so later changes to that list change what this
        // generator returns.
        mColors = colors;
        // Seeded from the clock, so random picks differ from run to run, and each instance has its
        // own Random.
        mRandom = new Random(System.currentTimeMillis());
    }

    //设置一种自定义材质色
    public static ColorGenerator setCustomColor(int color) {
        // A singleton list holds one entry, so both getColor and getRandomColor on this generator
        // always return this one color.
        CUSTOM_COLOR=create(Collections.singletonList(color));
        return CUSTOM_COLOR;
    }

    //设置自定义材质色列表
    public static ColorGenerator setCustomColor(List<Integer> colorList) {
        CUSTOM_COLOR = create(colorList);
        return CUSTOM_COLOR;
    }

    //随机得到一种材质色
    public int getRandomColor() {
        // nextInt throws on zero, so an empty palette fails here.
        return mColors.get(mRandom.nextInt(mColors.size()));
    }

    //得到某个key对应的材质色
    public int getColor(Object key) {
        // The remainder is taken before abs, so it lies strictly between -size and size and abs
        // brings it into range. For example, hash -10 with 9 colors gives remainder -1, and abs
        // gives index 1. A null key throws a NullPointerException.
        return mColors.get(Math.abs(key.hashCode() % mColors.size()));
    }
}
