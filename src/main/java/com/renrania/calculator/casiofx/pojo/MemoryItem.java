/*
 * Holds a stored memory value together with its input and result modes and angle unit, and is
 * Parcelable so it can be passed between components. The main constructor replaces a null or empty
 * value with "0". The Parcel constructor reads the value string and then three ordinals, in the
 * order writeToParcel writes them, and does not normalize.
 */
package com.renrania.calculator.casiofx.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.renrania.calculator.casiofx.expression.AngleUnit;
import com.renrania.calculator.casiofx.expression.CalcMode;

public class MemoryItem implements Parcelable
{
	private String value;
	private CalcMode inputMode;
	private CalcMode resultMode;
	private AngleUnit format;

	public MemoryItem(String value, CalcMode inputMode, CalcMode resultMode, AngleUnit format)
	{
		this.value = normalize(value);
		this.inputMode = inputMode;
		this.resultMode = resultMode;
		this.format = format;
	}

	public String getValue()
	{
		return this.value;
	}

	/**
	 * Maps null and the empty string to "0", so normalize("") returns "0", while normalize("5")
	 * returns "5" unchanged.
	 */
	private String normalize(String value)
	{
		if (value == null || value.length() == 0)
		{
			return "0";
		}

		return value;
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
	 * Reads the value back without normalize, so it keeps exactly the string that was written.
	 * Enum ordinals must match the constant order used when writing.
	 */
	public MemoryItem(Parcel in)
	{
		this.value = in.readString();
		this.inputMode = CalcMode.fromOrdinal(in.readInt());
		this.resultMode = CalcMode.fromOrdinal(in.readInt());
		this.format = AngleUnit.fromOrdinal(in.readInt());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.value);
		dest.writeInt(this.inputMode.ordinal());
		dest.writeInt(this.resultMode.ordinal());
		dest.writeInt(this.format.ordinal());
	}

	/**
	 * The Parcelable mechanism uses this creator to rebuild MemoryItem instances and arrays of
	 * them.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator<MemoryItem>()
	{
		@Override
		public MemoryItem createFromParcel(Parcel source)
		{
			return fromParcel(source);
		}

		@Override
		public MemoryItem[] newArray(int size)
		{
			return createArray(size);
		}

		public MemoryItem fromParcel(Parcel in)
		{
			return new MemoryItem(in);
		}

		public MemoryItem[] createArray(int size)
		{
			return new MemoryItem[size];
		}
	};

}
