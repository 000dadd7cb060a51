/*
 * Static lookups that turn game numbers into display values: quality levels into ARGB colours and
 * drawable ids, gate levels into drawable ids, 1 to 99 into Chinese numerals, and resource file
 * names into R.drawable ids by reflection.
 */
package com.evnomex.newfunction;

import com.evnomex.uc.R;

import java.lang.reflect.Field;

// 辅助类：资源的查找或转换
public class ResourceHelper {

	
	// 品质颜色
	public static int qualityColor(int quality) {
		// Qualities 2 to 6 have their own colours; 1 and every other value fall back to opaque
		// white.
		int color = 0xFFFFFFFF;
		switch (quality) {
		case 2:
			color = 0xFF01FF01;
			break;
		case 3:
			color = 0xFF00F0FF;
			break;
		case 4:
			color = 0xFFFF00FC;
			break;
		case 5:
			color = 0xFFFFA800;
			break;
		case 6:
			color = 0xFFFF4F00;
			break;
		}
		return color;
	}
	//品质图标
	public static int qualityIcon(int quality) {
		// Values outside 1 to 6 return the transparent colour resource id rather than a drawable;
		// gateLevelIcon uses the same fallback.
		int icon = R.color.transparent;
		switch (quality) {
		case 1:
			icon = R.drawable.eqt_quality_1;
			break;
		case 2:
			icon = R.drawable.eqt_quality_2;
			break;
		case 3:
			icon = R.drawable.eqt_quality_3;
			break;
		case 4:
			icon = R.drawable.eqt_quality_4;
			break;
		case 5:
			icon = R.drawable.eqt_quality_5;
			break;
		case 6:
			icon = R.drawable.eqt_quality_6;
			break;
		}
		return icon;
	}

	///关卡图标
	public static int gateLevelIcon(int level)
	{
		int icon = R.color.transparent;

		switch(level)
		{
		case 1:
			icon = R.drawable.ts_gate_level_1;
			break;
		case 2:
			icon = R.drawable.ts_gate_level_2;
			break;
		case 3:
			icon = R.drawable.ts_gate_level_3;
			break;
		case 4:
			icon = R.drawable.ts_gate_level_4;
			break;
		case 5:
			icon = R.drawable.ts_gate_level_5;
			break;
		case 6:
			icon = R.drawable.ts_gate_level_6;
			break;
		}
		return icon;
	}
	
	public static String toChineseNumeral(int value) {
        // Outside 1 to 99 the result is empty. 1 to 10 index the table directly; 11 to 19 are ten
        // plus the unit, e.g. 15 gives 十五; 20 to 99 are the tens digit, ten, then the unit if
        // non-zero, e.g. 40 gives 四十 and 47 gives 四十七. Index 0 is never read.
        String string = "";
        if (value > 0 && value < 100) {
            String toChines[] = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
            if (value >= 1 && value <= 10) {
                string = toChines[value];
            } else if (value > 10 && value < 20) {
                string += "十";
                string += toChines[value % 10];
            } else {
                string = toChines[value / 10] + "十";
                if (value % 10 != 0) {
                    string += toChines[value % 10];
                }
            }
        }
        return string;
    }

	//按文件名（去掉扩展名）通过反射在资源类中查找资源 id
	public static int lookupResourceId(String resourceName) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException{

		 // Everything from the first dot is dropped, so "eqt_sword.png" looks up the field
		 // eqt_sword; a name with no such drawable field throws NoSuchFieldException.
		 String realName = resourceName.split("\\.")[0];
		Class rcls;
		rcls = R.drawable.class;
		 Field localField = rcls.getField( realName );
	        return  localField.getInt(null) ;
		}
	
}
