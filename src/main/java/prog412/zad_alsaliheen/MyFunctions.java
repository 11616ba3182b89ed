package prog412.zad_alsaliheen;

public class MyFunctions
{
	// A colour ("#rrggbb" or "#aarrggbb") a step darker: 20 less on each of red, green and blue
	// (not below 0), alpha kept, in the same form.
	public String dc(String colour)
	{
		String hex = colour.trim().substring(1);
		int start = hex.length() - 6;
		StringBuilder out = new StringBuilder("#").append(hex.substring(0, start));
		for (int i = start; i < hex.length(); i += 2)
		{
			int channel = Math.max(0, Integer.parseInt(hex.substring(i, i + 2), 16) - 20);
			out.append(String.format("%02x", channel));
		}
		return out.toString();
	}
}
