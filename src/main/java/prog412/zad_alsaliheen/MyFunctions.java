/*
 * Holds the sura table and two helpers that the Quran screens reach through QuranScreen's my
 * field: a colour darkener for the theme, and a count that turns a sura and aya into an overall
 * aya index.
 */
package prog412.zad_alsaliheen;

public class MyFunctions
{
	// A colour ("#rrggbb" or "#aarrggbb") a step darker: 20 less on each of red, green and blue
	// (not below 0), alpha kept, in the same form.
	public String dc(String colour)
	{
		String hex = colour.trim().substring(1);
		// Only the last six hex digits change. For "#c8dcc8" start is 0 and the result is
		// "#b4c8b4". For "#ff102030" start is 2, "ff" is kept and 0x10 - 20 clamps to 0, giving
		// "#ff000c1c". Fewer than six digits make start negative, and substring throws.
		int start = hex.length() - 6;
		StringBuilder out = new StringBuilder("#").append(hex.substring(0, start));
		for (int i = start; i < hex.length(); i += 2)
		{
			int channel = Math.max(0, Integer.parseInt(hex.substring(i, i + 2), 16) - 20);
			out.append(String.format("%02x", channel));
		}
		return out.toString();
	}

	// Aya counts of the 114 suras (standard numbering, 6236 in all).
	int[] soraAyat = {7,286,200,176,120,165,206,75,129,109,123,111,43,52,99,128,111,110,98,135,
			112,78,118,64,77,227,93,88,69,60,34,30,73,54,45,83,182,88,75,85,54,53,89,59,37,35,38,29,
			18,45,60,49,62,55,78,96,29,22,24,13,14,11,11,18,12,12,30,52,52,44,28,28,20,56,40,31,50,
			40,46,42,29,19,36,25,22,17,19,26,30,20,15,21,11,8,8,19,5,8,8,11,11,8,3,9,5,4,7,3,6,3,5,
			4,5,6};

	// Index of an aya in the whole Quran, from 0: sura counted from 1, aya from 0.
	public int AayaIndex(int sura, int aya)
	{
		// Adds the counts of every sura before this one: sura 3, aya 0 gives 7 + 286 = 293.
		for (int i = 0; i < sura - 1; i++) aya += soraAyat[i];
		return aya;
	}
}
