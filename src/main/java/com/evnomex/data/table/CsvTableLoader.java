/*
 * Reads a CSV table from the engine's file store or from disk and hands each parsed row, numbered
 * from 0, to a subclass callback, after the subclass's clearRows has emptied its earlier data.
 * Three loaders resolve the path through ActivityHolder.files and skip a UTF-8 byte order mark
 * before decoding. loadStream passes rows to onRowWithContext together with a RowSink, while the
 * others call onRow. saveCsv writes a table of strings back out as CSV lines.
 */
package com.evnomex.data.table;

import android.util.Log;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

import engine.ActivityHolder;
import engine.files.NoticeConfig;
import engine.files.ResourceFile;

import com.evnomex.data.ConfigManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class CsvTableLoader
{
	/**
	 * Called first by each loader so that a reload replaces rows rather than appending to them;
	 * loadFile calls it only once the file is found to exist.
	 */
	protected abstract void clearRows();
	protected abstract void onRow(int row, String[] each);
	protected abstract void onRowWithContext(int row, String[] each, RowSink context);
	
	public boolean loadStream(String path, RowSink ctx) {
		boolean ret = true;
		clearRows();
		// Once ConfigManager.configReady is set, paths are resolved as Absolute; before that, they
		// are resolved as Internal.
		NoticeConfig config = ConfigManager.configReady ? NoticeConfig.Absolute : NoticeConfig.Internal;
		ResourceFile nc = ActivityHolder.files.getFile(path, config);
		try {
			InputStream in = nc.openStream();
			byte[] buffer = new byte[3]; //用于保存问当前读取流的前3个字节
			in.read(buffer , 0 ,3);
			// When the first three bytes are the UTF-8 byte order mark EF BB BF they stay
			// consumed, so the mark does not end up in the first cell; any other three bytes lead
			// to in.reset().
			if (buffer[0] != (byte)0xEF || buffer[1] != (byte)0xBB || buffer[2] != (byte)0xBF) {
				//无BOM 还原流即可
				in.reset();
			}
			
		    InputStreamReader isr = new InputStreamReader(in, "utf-8"); 
		    CSVReader reader = new CSVReader(isr);
			int i = 0;
			String[] row;
			while ( (row=reader.readNext()) != null ) {
				onRowWithContext(i, row, ctx);
				i++;
			}
			// Any exception, including a parse failure inside the subclass callback, is logged and
			// turns the result to false; rows handled before the failure stay stored.
			isr.close();
		}catch (Exception e) {
			Log.e("marlo", "csv load fail 2 ......");
			ret = false;
		}
		return ret;
	}
	
	/**
	 * Writes each inner array as one CSV line; an IOException is printed and gives false.
	 */
	public boolean saveCsv(String path, String[][] data)
	{
		try 
		{
			// FileWriter opens the path without append, so an existing file is overwritten.
			BufferedWriter bfw = new BufferedWriter(new FileWriter(path));
			CSVWriter writer = new CSVWriter(bfw);
			int length = data.length;
			for(int i = 0; i < length; i++)
			{
				writer.writeNext(data[i]);
			}
			bfw.close();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public boolean loadResource(String path) {
		boolean ret = true;
		clearRows();
		NoticeConfig config = ConfigManager.configReady ? NoticeConfig.Absolute : NoticeConfig.Internal;
		ResourceFile nr = ActivityHolder.files.getFile(path, config);
		try {
			InputStream in = nr.openStream();
			byte[] buffer = new byte[3]; //用于保存问当前读取流的前3个字节
			in.read(buffer , 0 ,3);
			if (buffer[0] != (byte)0xEF || buffer[1] != (byte)0xBB || buffer[2] != (byte)0xBF) {
				//无BOM 还原流即可
				in.reset();
			}
			
		    InputStreamReader isr = new InputStreamReader(in, "utf-8"); 
		    CSVReader reader = new CSVReader(isr);
			int i = 0;
			String[] row;
			while ( (row=reader.readNext()) != null ) {
				onRow(i, row);
				i++;
			}
			isr.close();
		}catch (Exception e) {
			Log.e("marlo", "csv load fail 1 ......");
			ret = false;
		}
		return ret;
	}
	
	/**
	 * Works like loadResource but always resolves the path as Internal, whatever
	 * ConfigManager.configReady says.
	 */
	public boolean loadInternal(String path) {
		boolean ret = true;
		clearRows();
		ResourceFile nr = ActivityHolder.files.getFile(path, NoticeConfig.Internal);
		try {
			InputStream in = nr.openStream();
			byte[] buffer = new byte[3]; //用于保存问当前读取流的前3个字节
			in.read(buffer , 0 ,3);
			if (buffer[0] != (byte)0xEF || buffer[1] != (byte)0xBB || buffer[2] != (byte)0xBF) {
				//无BOM 还原流即可
				in.reset();
			}
			
		    InputStreamReader isr = new InputStreamReader(in, "utf-8"); 
		    CSVReader reader = new CSVReader(isr);
			int i = 0;
			String[] row;
			while ( (row=reader.readNext()) != null ) {
				onRow(i, row);
				i++;
			}
			isr.close();
		}catch (Exception e) {
			Log.e("marlo", "csv load fail ......");
			ret = false;
		}
		return ret;
	}
	
	/**
	 * Reads a plain file path with the platform default charset and no byte order mark handling.
	 * It returns true whenever the file exists, even if reading then fails, and returns false
	 * without clearing rows when the file is missing.
	 */
	public boolean loadFile(String path) {
		boolean ret = false;
		File f = new File(path);
		if (f.exists()) {
			clearRows();
			ret = true;
	        try {
				CSVReader reader = new CSVReader(new FileReader(path));
				try {
					String[] row;
					int i = 0;
					while ( (row=reader.readNext()) != null ) {
						onRow(i, row);
						i++;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

}
