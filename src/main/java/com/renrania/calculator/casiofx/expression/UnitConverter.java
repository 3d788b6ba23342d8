package com.renrania.calculator.casiofx.expression;

/**
 * Converts a value between two units of one quantity by scaling through a base unit per quantity,
 * with temperature handled by explicit offsets.
 */
public class UnitConverter {
	/**
	 * Static table shared by every instance, indexed [type][unit]; each entry is how many base
	 * units one unit holds.
	 */
	private static double[][] factors;

	public UnitConverter() {
		// Every construction refills the whole shared table, so the table is only filled after at
		// least one instance has been built.
		initFactors();
	}

	/**
	 * type and the unit indices must lie within the rows filled in initFactors; an unfilled cell
	 * is 0, which gives zero for an input unit and Infinity for an output unit.
	 */
	public double convert(double pValue, int type, int inUnit, int outUnit) {
		double factor1 = factors[type][inUnit];
		double factor2 = factors[type][outUnit];
		// Goes to the base unit, then out to the target: 5 of the unit at 0.3048 into the unit at
		// 1 gives 5 * 0.3048 / 1 = 1.524.
		double result = pValue * factor1 * (1 / factor2);

		// Temperature scales carry offsets, so row 6 drops the scaled result and goes through
		// Celsius: unit 0 is taken as Celsius, 1 as Fahrenheit, 2 as Kelvin, 3 as Rankine.
		if (type == 6) {
			if (inUnit == 0) {
				result = pValue;
			} else if (inUnit == 1) {
				result = (pValue - 32) * 5 / 9; // F to C
			} else if (inUnit == 2) {
				result = pValue - 273.15; // K to C
			} else if (inUnit == 3) {
				result = pValue * 5 / 9 - 273.15; // R to C
			}

			// Output 0 leaves the Celsius value as it is, e.g. 212 in unit 1 gives 100 in unit 0,
			// and 373.15 in unit 2.
			if (outUnit == 1) {
				result = result * 9 / 5 + 32; // C to F
			} else if (outUnit == 2) {
				result = result + 273.15; // C to K
			} else if (outUnit == 3) {
				result = (result + 273.15) * 9 / 5; // C to R
			}
		}

		// NaN, e.g. from 0 * Infinity when both factors are 0, is reported as an arithmetic error;
		// Infinity itself is returned.
		if (Double.isNaN(result)) {
			throw new ArithmeticException();
		}

		return result;
	}

	/**
	 * Unit order inside each row is the order the caller's unit index uses, so entries must not be
	 * reordered without the caller changing too.
	 */
	private static void initFactors() {
		// Length in metres per unit; indices 0 through 16 are used.
		factors[0][0] = 0.01/*M*/;factors[0][1] = 10/*M*/;factors[0][2] = 0.3048/*M*/;factors[0][3] = 201.168/*M*/;factors[0][4] = 100/*M*/;factors[0][5] = 0.0254/*M*/;factors[0][6] = 1000/*M*/;factors[0][7] = 9.4605284049E15/*M*/;factors[0][8] = 1/*M*/;factors[0][9] = 0.000001/*M*/;factors[0][10] = 0.0000254/*M*/;factors[0][11] = 1609.344/*M*/;factors[0][12] = 0.001/*M*/;factors[0][13] = 0.000000001/*M*/;factors[0][14] = 1852/*M*/;factors[0][15] = 30857292644000000d/*M*/;factors[0][16] = 0.9144/*M*/;//Length
        factors[1][0] = 0.0002/*KG*/;factors[1][1] = 0.00006479891/*KG*/;factors[1][2] = 0.001/*KG*/;factors[1][3] = 1d/*KG*/;factors[1][4] = 1000d/*KG*/;factors[1][5] = 0.000000001/*KG*/;factors[1][6] = 0.000001/*KG*/;factors[1][7] = 0.028349523125/*KG*/;factors[1][8] = 0.031103475/*KG*/;factors[1][9] = 0.00155517384/*KG*/;factors[1][10] = 0.45359237/*KG*/;factors[1][11] = 0.3732417/*KG*/;factors[1][12] = 6.35029318/*KG*/;factors[1][13] = 1016.0469088/*KG*/;factors[1][14] = 907.18474/*KG*/;factors[1][15] = 1000/*KG*/;//Weight_Mass
        factors[2][0] = 4046.8564224/*M2*/;factors[2][1] = 0.0001/*M2*/;factors[2][2] = 0.09290304/*M2*/;factors[2][3] = 10000d/*M2*/;factors[2][4] = 0.00064516/*M2*/;factors[2][5] = 1000000d/*M2*/;factors[2][6] = 1d/*M2*/;factors[2][7] = 2589988.1103/*M2*/;factors[2][8] = 0.000001/*M2*/;factors[2][9] = 0.83612736/*M2*/;//Area
        factors[3][0] = 0.000001/*M3*/;factors[3][1] = 0.000001/*M3*/;factors[3][2] = 0.028316846592/*M3*/;factors[3][3] = 0.000016387064/*M3*/;factors[3][4] = 1d/*M3*/;factors[3][5] = 0.76455485798/*M3*/;factors[3][6] = 0.0002365882365/*M3*/;factors[3][7] = 0.0000036966911953/*M3*/;factors[3][8] = 0.00000005/*M3*/;factors[3][9] = 0.003785411784/*M3*/;factors[3][10] = 0.00454609/*M3*/;factors[3][11] = 0.001/*M3*/;factors[3][12] = 0.000001/*M3*/;factors[3][13] = 0.000000061611519922/*M3*/;factors[3][14] = 0.000029573529563/*M3*/;factors[3][15] = 0.0000284130625/*M3*/;factors[3][16] = 0.000473176473/*M3*/;factors[3][17] = 0.00056826125/*M3*/;factors[3][18] = 0.000946352946/*M3*/;factors[3][19] = 0.000014786764781/*M3*/;factors[3][20] = 0.0000049289215938/*M3*/;//Capacity
        factors[4][0] = 3153600000d/*S*/;factors[4][1] = 86400d/*S*/;factors[4][2] = 315360000d/*S*/;factors[4][3] = 1209600d/*S*/;factors[4][4] = 3600d/*S*/;factors[4][5] = 31622400d/*S*/;factors[4][6] = 31536000000d/*S*/;factors[4][7] = 0.001/*S*/;factors[4][8] = 60d/*S*/;factors[4][9] = 2592000d/*S*/;factors[4][10] = 0.000000001/*S*/;factors[4][11] = 1d/*S*/;factors[4][12] = 604800d/*S*/;factors[4][13] = 31536000d/*S*/;// Time
        factors[5][0] = 299792500d/*MS*/;factors[5][1] = 0.0000027777777777778/*MS*/;factors[5][2] = 0.00016666666666667/*MS*/;factors[5][3] = 0.01/*MS*/;factors[5][4] = 0.000084666666666667/*MS*/;factors[5][5] = 0.00508/*MS*/;factors[5][6] = 0.3048/*MS*/;factors[5][7] = 0.27777777777778/*MS*/;factors[5][8] = 16.6666666666667/*MS*/;factors[5][9] = 1000/*MS*/;factors[5][10] = 0.5144444444444/*MS*/;factors[5][11] = 331.46/*MS*/;factors[5][12] = 0.00027777777777778/*MS*/;factors[5][13] = 0.016666666666667/*MS*/;factors[5][14] = 1d/*MS*/;factors[5][15] = 0.44704/*MS*/;factors[5][16] = 26.8224/*MS*/;factors[5][17] = 1609.344/*MS*/;//Speed
        // These temperature factors are not used for the result, since every unit is recomputed
        // with offsets in convert.
        factors[6][0] = 274.15;factors[6][1] = 255.9278;factors[6][2] = 1;factors[6][3] = 0.5555556;//Temperature
        factors[7][0] = 101325;factors[7][1] = 100000d;factors[7][2] = 1333.2236842;factors[7][3] = 0.1;factors[7][4] = 3386.3881579;factors[7][5] = 98066.5;factors[7][6] = 9.80665;factors[7][7] = 1000.0;factors[7][8] = 1000000.0;factors[7][9] = 0.1;factors[7][10] = 100.0;factors[7][11] = 133.32236842;factors[7][12] = 1;factors[7][13] = 47.88025898;factors[7][14] = 6894.7572932;factors[7][15] = 6894.757;factors[7][16] = 95760.517961;factors[7][17] = 13789514.586;factors[7][18] = 133.32236842;//Presure
        factors[8][0] = 0.00001/*N*/;factors[8][1] = 0.00980665/*N*/;factors[8][2] = 9.80665/*N*/;factors[8][3] = 1000d/*N*/;factors[8][4] = 0.001/*N*/;factors[8][5] = 1d/*N*/;factors[8][6] = 0.27801385095/*N*/;factors[8][7] = 4.4482216153/*N*/;//Force
        factors[9][0] = 0.000000000000000001/*J*/;factors[9][1] = 1055.0558526/*J*/;factors[9][2] = 4.1868/*J*/;factors[9][3] = 0.0000001/*J*/;factors[9][4] = 0.000000000000000000160217646/*J*/;factors[9][5] = 0.0000001/*J*/;factors[9][6] = 1000000000d/*J*/;factors[9][7] = 3600000000000d/*J*/;factors[9][8] = 0.000098066499997/*J*/;factors[9][9] = 2684519.5369/*J*/;factors[9][10] = 1d/*J*/;factors[9][11] = 4186.8/*J*/;factors[9][12] = 1.60217646e-16 /*J*/;factors[9][13] = 1000d/*J*/;factors[9][14] = 3600000d/*J*/;factors[9][15] = 1.60217646e-13/*J*/;factors[9][16] = 1000000d/*J*/;factors[9][17] = 3600000000d/*J*/;factors[9][18] = 0.000001/*J*/;factors[9][19] = 0.001/*J*/;factors[9][20] = 0.000000001/*J*/;factors[9][21] = 1/*J*/;factors[9][22] = 0.007061551814/*J*/;factors[9][23] = 1.3558179483/*J*/;factors[9][24] = 0.11298482902/*J*/;factors[9][25] = 0.04214011/*J*/;factors[9][26] = 105506000d/*J*/;factors[9][27] = 3600d/*J*/;factors[9][28] = 1d/*J*/;//Electric_Energy
        // Values such as 2^80 exceed long, so they are stored as doubles and lose exactness beyond
        // 53 bits.
        factors[10][0] = 0.125/*b*/;factors[10][1] = 1/*b*/;factors[10][2] = 1.152921504606846E18/*b*/;factors[10][3] = 1073741824/*b*/;factors[10][4] = 128d/*b*/;factors[10][5] = 1024d/*b*/;factors[10][6] = 131072d/*b*/;factors[10][7] = 1048576d/*b*/;factors[10][8] = 0.5/*b*/;factors[10][9] = 1125899906842624d/*b*/;factors[10][10] = 1099511627776d/*b*/;factors[10][11] = 1208925819614629174706176d/*b*/;factors[10][12] = 1180591620717411303424d/*b*/;//Data
        factors[11][0] = 0.29287499999/*W*/;factors[11][1] = 17.58426421/*W*/;factors[11][2] = 1055.0558526/*W*/;factors[11][3] = 4.184/*W*/;factors[11][4] = 745.69987158/*W*/;factors[11][5] = 1000d/*W*/;factors[11][6] = 1000000d/*W*/;factors[11][7] = 0.022596965805/*W*/;factors[11][8] = 1.3558179483/*W*/;factors[11][9] = 1d/*W*/ ;//Power
        factors[12][0] = 1/*Deg*/;factors[12][1] = 0.9/*Deg*/;factors[12][2] = 0.016666666666666666/*Deg*/;factors[12][3] = 57.295779513/*Deg*/;factors[12][4] = 360/*Deg*/;factors[12][5] = 0.0002777777777777778/*Deg*/;//Angle
	}

	static {
		// 30 by 50 leaves room for more quantities and units; only rows 0 to 12 are filled.
		factors = new double[30][50];
	}
}
