/*
 * Loads a CSV whose rows after the header fill two maps keyed by enum number, one for resource
 * types and one for forces branches. Each value is a DonateEntry built from columns 1 to 4; column
 * 0 is not read.
 */
package com.evnomex.data.table;

import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoBasis.eForcesBranch;
import com.evnomex.protocol.ProtoBasis.eResType;

import java.util.HashMap;

public class ResourceTable extends CsvTableLoader
{
	public HashMap resTypes = new HashMap();
	public HashMap forcesBranches = new HashMap();
	
	public DonateEntry getResType(int res_type)
	{
		return (DonateEntry) this.resTypes.get(res_type);
	}
	
	public DonateEntry getForcesBranch(int branch)
	{
		return (DonateEntry) this.forcesBranches.get(branch);
	}
	
	@Override
	protected void clearRows()
	{
		this.resTypes.clear();
		this.forcesBranches.clear();
	}

	@Override
	protected void onRow(int row, String[] each)
	{
	}

	@Override
	protected void onRowWithContext(int row, String[] each, RowSink context)
	{
		if (row > 0) { // skip the first row
			DonateEntry rs = new DonateEntry();
			if (each.length > 4) {
				rs.name = each[1].trim();
				rs.typeName = each[2].trim();
				// Cells are trimmed before parsing, so a padded cell such as " 5" gives 5; a
				// non-numeric cell fails the whole load.
				rs.amount = Integer.parseInt(each[3].trim());
				rs.level = Integer.parseInt(each[4].trim());
			}
			// Row position, not content, picks the map: rows 1–6 are resolved as eResType and rows
			// 7–10 as eForcesBranch, and any later row is parsed but not stored.
			if (row >= 1 && row <= 6) {
				eResType resType = ProtoBasis.eResType.valueOf(rs.typeName);
				this.resTypes.put(resType.getNumber(), rs);
			}else if (row >= 7 && row <= 10) {
				eForcesBranch branchType = ProtoBasis.eForcesBranch.valueOf(rs.typeName);
				this.forcesBranches.put(branchType.getNumber(), rs);
			}
		}
	}

}
