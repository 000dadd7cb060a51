/*
 * Loads the material CSV through loadStream. After the header row, each row's first three columns
 * give type name, display name and integer value, and the record is stored in a list in file order
 * and in a map keyed by the eTradableMaterial number of the type name.
 */
package com.evnomex.data.table;

import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoBasis.eTradableMaterial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MaterialTable extends CsvTableLoader
{
	public ArrayList materials = new ArrayList();
	public Map materialsById = new HashMap();

	public MaterialConfig getMaterial(int index)
	{
		return (MaterialConfig) materialsById.get(index);
	}
	
	@Override
	protected void clearRows()
	{
		materials.clear();
		materialsById.clear();
	}

	@Override
	protected void onRow(int row, String[] each)
	{
	}

	@Override
	protected void onRowWithContext(int row, String[] each, RowSink context)
	{
		if (row > 0) { //skip first row
			MaterialConfig bt = new MaterialConfig();
			if (each.length > 2) {
				bt.typeName = each[0];
				bt.name = each[1];
				bt.value = Integer.parseInt(each[2]);
			}
			// A type name that matches no eTradableMaterial constant makes valueOf throw, and
			// loadStream reports that as false.
			eTradableMaterial buildingType = ProtoBasis.eTradableMaterial.valueOf(bt.typeName);
			materialsById.put(buildingType.getNumber(), bt);
			materials.add(bt);
		}
	}

}
