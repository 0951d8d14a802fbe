package app.model;

public final class KindResources
{
	public final int colorRes;
	public final int iconRes;
	public final int kind;
	public final int titleRes;

	/**
	 * Accepted kinds are 101 to 104, 301 and 201 to 210; any other kind throws
	 * IllegalArgumentException. Kinds 301 and 201 share an icon and a color but have different
	 * titles.
	 */
	public KindResources( int kind )
	{
		this.kind = kind;
		switch ( kind )
		{
			case 101:
				titleRes = 0x7f12033b;
				iconRes = 0x7f080293;
				colorRes = 0x7f060059;
				break;

			case 102:
				titleRes = 0x7f12033a;
				iconRes = 0x7f080286;
				colorRes = 0x7f060341;
				break;

			case 103:
				titleRes = 0x7f120342;
				iconRes = 0x7f08029e;
				colorRes = 0x7f060345;
				break;

			case 104:
				titleRes = 0x7f120345;
				iconRes = 0x7f0802a7;
				colorRes = 0x7f06034e;
				break;

			case 301:
				titleRes = 0x7f1202f3;
				iconRes = 0x7f08027d;
				colorRes = 0x7f060090;
				break;

			default:
				// The second switch only continues the same lookup; each kind is matched exactly
				// once.
				switch ( kind )
				{
					case 201:
						titleRes = 0x7f120340;
						iconRes = 0x7f08027d;
						colorRes = 0x7f060090;
						break;

					case 202:
						titleRes = 0x7f120351;
						iconRes = 0x7f0802cb;
						colorRes = 0x7f060375;
						break;

					case 203:
						titleRes = 0x7f120347;
						iconRes = 0x7f0802ac;
						colorRes = 0x7f06035c;
						break;

					case 204:
						titleRes = 0x7f120339;
						iconRes = 0x7f080265;
						colorRes = 0x7f06001b;
						break;

					case 205:
						titleRes = 0x7f12034c;
						iconRes = 0x7f0802c6;
						colorRes = 0x7f060367;
						break;

					case 206:
						titleRes = 0x7f120349;
						iconRes = 0x7f0802b1;
						colorRes = 0x7f060360;
						break;

					case 207:
						titleRes = 0x7f12033e;
						iconRes = 0x7f08027a;
						colorRes = 0x7f06008c;
						break;

					case 208:
						titleRes = 0x7f12034b;
						iconRes = 0x7f0802b4;
						colorRes = 0x7f060365;
						break;

					case 209:
						titleRes = 0x7f12034f;
						iconRes = 0x7f0802aa;
						colorRes = 0x7f060372;
						break;

					case 210:
						titleRes = 0x7f12034e;
						iconRes = 0x7f0802c7;
						colorRes = 0x7f060371;
						break;

					default:
						throw new IllegalArgumentException();
				}
				break;
		}
	}
}
