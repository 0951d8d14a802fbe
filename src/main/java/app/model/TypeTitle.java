package app.model;

public final class TypeTitle
{
	public final int titleRes;
	public final int type;

	/**
	 * Maps types 1 to 6 to string resources; any other type throws IllegalArgumentException.
	 */
	public TypeTitle( int type )
	{
		this.type = type;
		switch ( type )
		{
			case 1:
				titleRes = 0x7f12033f;
				break;

			case 2:
				titleRes = 0x7f120346;
				break;

			case 3:
				titleRes = 0x7f1200a3;
				break;

			case 4:
				titleRes = 0x7f1202a9;
				break;

			case 5:
				titleRes = 0x7f120344;
				break;

			case 6:
				titleRes = 0x7f12034d;
				break;

			default:
				throw new IllegalArgumentException();
		}
	}
}
