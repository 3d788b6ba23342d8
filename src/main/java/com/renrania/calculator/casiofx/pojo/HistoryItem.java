/*
 * Holds one calculator history entry: the entered expression, its result, the input and result
 * modes and the angle unit. It is Parcelable so it can travel inside an Intent or Bundle.
 * writeToParcel writes the two strings and then the three enum ordinals. The Parcel constructor
 * reads them back in that same order, and CREATOR sends unparceling to that constructor.
 */
package com.renrania.calculator.casiofx.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.renrania.calculator.casiofx.expression.AngleUnit;
import com.renrania.calculator.casiofx.expression.CalcMode;

public class HistoryItem implements Parcelable
{
	private String expression;
	private String result;
	private CalcMode inputMode;
	private CalcMode resultMode;
	private AngleUnit format;

	public HistoryItem(String expression, String result, CalcMode inputMode, CalcMode resultMode, AngleUnit format)
	{
		this.expression = expression;
		this.result = result;
		this.inputMode = inputMode;
		this.resultMode = resultMode;
		this.format = format;
	}

	public String getExpression()
	{
		return this.expression;
	}

	public String getResult()
	{
		return this.result;
	}

	public CalcMode getInputMode()
	{
		return this.inputMode;
	}

	public CalcMode getResultMode()
	{
		return this.resultMode;
	}

	public AngleUnit getFormat()
	{
		return this.format;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, so changing one side without
	 * the other would put values into the wrong fields. Enums travel as ordinals, so both ends
	 * must share the same constant order.
	 */
	public HistoryItem(Parcel in)
	{
		this.expression = in.readString();
		this.result = in.readString();
		this.inputMode = CalcMode.fromOrdinal(in.readInt());
		this.resultMode = CalcMode.fromOrdinal(in.readInt());
		this.format = AngleUnit.fromOrdinal(in.readInt());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.expression);
		dest.writeString(this.result);
		// Calling ordinal() on a null field throws, so all three enum fields must be set before
		// the item is parceled.
		dest.writeInt(this.inputMode.ordinal());
		dest.writeInt(this.resultMode.ordinal());
		dest.writeInt(this.format.ordinal());
	}

	/**
	 * The Parcelable mechanism needs this creator; createFromParcel and newArray pass their work
	 * to the helper methods below.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator<HistoryItem>()
	{
		@Override
		public HistoryItem createFromParcel(Parcel source)
		{
			return fromParcel(source);
		}

		@Override
		public HistoryItem[] newArray(int size)
		{
			return createArray(size);
		}

		public HistoryItem fromParcel(Parcel in)
		{
			return new HistoryItem(in);
		}

		public HistoryItem[] createArray(int size)
		{
			return new HistoryItem[size];
		}
	};

}
