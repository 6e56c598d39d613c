/*
 * Shows a world-clock screen that lists the current date and time for three saved cities and lets
 * the user pick a different city for each slot. A fixed table maps each city name to its offset
 * from GMT. setCityTime moves the device clock from the slot-1 city's offset to the target city's
 * offset, then leaves the day, month, hour and minute in shared fields that render reads right
 * after each call. In modes 1 to 3 the screen becomes an editor: onKey builds the static input
 * string by multi-tap through handleKeyPress, and updateMatches lists the table names that start
 * with it. Up and Down copy a match into the input, and the left soft key stores a known name into
 * the slot whose number equals the mode, then returns to mode 0.
 */
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Holds the menu, the city table, the per-call time results and the text-entry state; the typed
 * text and its multi-tap state are static, so all instances share them.
 */
public final class WorldTimeScreen extends ItemScreen
{
	
	/**
	 * Maps each city name to its IntPair, whose hours and minutes fields give the offset used by
	 * setCityTime and the panel.
	 */
	private Hashtable cities = new Hashtable();
	private Calendar calendar;
	private Menu cityMenu;
	/**
	 * Names that start with the current input, in table order; rebuilt by clearMatches followed by
	 * updateMatches.
	 */
	private Vector matches;
	private String[] months;
	/**
	 * 0 shows the three-city clock table; 1, 2 and 3 show the edit panel for the slot of the same
	 * number, matching the menu item ids and the setCityRecord slots below.
	 */
	int mode;
	/**
	 * Next free index in cityNames; addCity advances it once per call.
	 */
	private int cityCount;
	/**
	 * Same names as the table keys, kept in insertion order so that prefix matches come out in
	 * that order.
	 */
	private String[] cityNames;
	/**
	 * Sizes cityNames when the constructor runs and bounds the scans in isKnownCity and
	 * updateMatches; the constructor resets it to the table size.
	 */
	private static int maxCities = 97;
	/**
	 * Index of the first match shown in the panel's three-line list, and of the match that Up and
	 * Down copy into the input.
	 */
	private static int matchIndex = 0;
	/**
	 * Characters cycled by the key currently pressed; handleKeyPress indexes it from 0 to 3, so it
	 * needs at least four characters.
	 */
	private String keyChars;
	/**
	 * False until the first Down press after a rebuild; that press takes the current match without
	 * advancing.
	 */
	private boolean browsing;
	private String localCity;
	private String city1Name;
	private String city2Name;
	private int day;
	private String monthName;
	private String referenceCity;
	private int hour24;
	private int minuteOfHour;
	private String hourText;
	private String minuteText;
	private String matchPrefix;
	/**
	 * Frame counter for the cursor blink; it stays between 0 and 20, so a byte is enough.
	 */
	private byte cursorTick;
	/**
	 * Entry for the last known name typed; the panel keeps showing its offset while the input is
	 * not a known name.
	 */
	private IntPair selectedCity;
	private int selectedHours;
	private int selectedMinutes;
	/**
	 * City name being typed or chosen in modes 1 to 3; it is static so loadSavedCity can fill it
	 * without an instance.
	 */
	private static String input;
	private static long lastKeyTime;
	private static int lastKey;
	private static int keyIndex;
	
	public WorldTimeScreen()
	{
		this.months = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sept", "Oct", "Nov", "Dec"};
		this.keyChars = "";
		this.localCity = "MUMBAI";
		this.city1Name = "PARIS";
		this.city2Name = "LONDON";
		this.monthName = "";
		this.referenceCity = "";
		// Menu item ids 1 to 3 match the mode values and city slots used in render and onKey.
		this.cityMenu = new Menu(1);
		this.cityMenu.addItem(3, "set city2");
		this.cityMenu.addItem(2, "set city1");
		this.cityMenu.addItem(1, "set local city");
		this.setItemList(this.cityMenu);
		// The array is sized from maxCities before it is reset, so it must hold at least as many
		// slots as there are addCity calls below; every slot starts empty so that later string
		// calls do not meet null.
		this.cityNames = new String[WorldTimeScreen.maxCities];
		// Reads the slot-1 city from the saved state; setCityTime reads it again on each call, so
		// later changes are picked up.
		this.referenceCity = GamePlay.appState.getCity(1);
		for (int n = 0; n < WorldTimeScreen.maxCities; ++n)
		{
			this.cityNames[n] = "";
		}
		// Each entry gives the name, the offset hours and minutes, two coordinate strings and two
		// map values; a negative hours value makes the whole offset negative, minutes included.
		// Names must be unique: a repeat would replace the table entry but still take a cityNames
		// slot.
		this.addCity("ABU DHABI", 4, 0, "34.55S", "138.36E", 215, 81);
		this.addCity("ADDIS ABABA", 3, 0, "34.55S", "138.36E", 223, 96);
		this.addCity("ADELAIDE", 10, 30, "34.55S", "138.36E", 315, 141);
		this.addCity("ALGIERS", 1, 0, "34.55S", "138.36E", 190, 74);
		this.addCity("AMSTERDAM", 1, 0, "34.55S", "138.36E", 191, 52);
		this.addCity("ANKARA", 2, 0, "34.55S", "138.36E", 213, 70);
		this.addCity("ATHENS", 2, 0, "34.55S", "138.36E", 200, 68);
		this.addCity("ATLANTA", -5, 0, "34.55S", "138.36E", 110, 73);
		this.addCity("AUCKLAND", 13, 0, "34.55S", "138.36E", 346, 147);
		this.addCity("BAGHDAD", 3, 0, "34.55S", "138.36E", 226, 74);
		this.addCity("BANGKOK", 7, 0, "34.55S", "138.36E", 277, 95);
		this.addCity("BARCELONA", 1, 0, "34.55S", "138.36E", 188, 64);
		this.addCity("BEIJING", 8, 0, "34.55S", "138.36E", 290, 66);
		this.addCity("BEIRUT", 2, 0, "34.55S", "138.36E", 216, 78);
		this.addCity("BERLIN", 1, 0, "34.55S", "138.36E", 197, 55);
		this.addCity("BRASILIA", -2, 0, "34.55S", "138.36E", 140, 120);
		this.addCity("BRIDGETOWN", -4, 0, "34.55S", "138.36E", 124, 88);
		this.addCity("BRISBANE", 10, 0, "34.55S", "138.36E", 324, 136);
		this.addCity("BRUSSELS", 1, 0, "34.55S", "138.36E", 190, 56);
		this.addCity("BUENOS AIRES", -3, 0, "34.55S", "138.36E", 130, 142);
		this.addCity("CAIRO", 2, 0, "34.55S", "138.36E", 212, 78);
		this.addCity("CAPETOWN", 2, 0, "34.55S", "138.36E", 202, 138);
		this.addCity("CHICAGO", -6, 0, "34.55S", "138.36E", 106, 62);
		this.addCity("COLOMBO", 6, 0, "34.55S", "138.36E", 261, 103);
		this.addCity("COPENHAGEN", 1, 0, "34.55S", "138.36E", 196, 53);
		this.addCity("DALLAS", -6, 0, "34.55S", "138.36E", 98, 78);
		this.addCity("DARWIN", 9, 30, "34.55S", "138.36E", 306, 120);
		this.addCity("DETROIT", -5, 0, "34.55S", "138.36E", 110, 58);
		this.addCity("DHAKA", 6, 0, "34.55S", "138.36E", 267, 85);
		this.addCity("DOVER", -5, 0, "34.55S", "138.36E", 186, 52);
		this.addCity("DUBAI", 4, 0, "34.55S", "138.36E", 226, 90);
		this.addCity("DUBLIN", 0, 0, "34.55S", "138.36E", 180, 53);
		this.addCity("DUSSELDORF", 1, 0, "34.55S", "138.36E", 180, 67);
		this.addCity("EDMONTON", -7, 0, "34.55S", "138.36E", 78, 50);
		this.addCity("FRANKFURT", 1, 0, "34.55S", "138.36E", 192, 56);
		this.addCity("GENEWA", 1, 0, "34.55S", "138.36E", 190, 62);
		this.addCity("GIBRALTAR", 1, 0, "34.55S", "138.36E", 183, 72);
		this.addCity("GLASGOW", 0, 0, "34.55S", "138.36E", 183, 48);
		this.addCity("GUATEMELA", -6, 0, "34.55S", "138.36E", 98, 88);
		this.addCity("HARARE", 2, 0, "34.55S", "138.36E", 216, 120);
		this.addCity("HAVANA", -4, 0, "34.55S", "138.36E", 106, 88);
		this.addCity("HELSINKI", 2, 0, "34.55S", "138.36E", 208, 44);
		this.addCity("HOBART", 11, 0, "34.55S", "138.36E", 320, 148);
		this.addCity("HONKONG", 8, 0, "34.55S", "138.36E", 290, 86);
		this.addCity("HONOLULU", -10, 0, "34.55S", "138.36E", 24, 97);
		this.addCity("HOUSTON", -6, 0, "34.55S", "138.36E", 99, 78);
		this.addCity("INDIANA POLIS", -5, 0, "34.55S", "138.36E", 112, 57);
		this.addCity("ISLAMABAD", 5, 0, "34.55S", "138.36E", 252, 84);
		this.addCity("ISTANBUL", 2, 0, "34.55S", "138.36E", 214, 69);
		this.addCity("JAKARTA", 7, 0, "34.55S", "138.36E", 285, 113);
		this.addCity("JERUSALEM", 2, 0, "34.55S", "138.36E", 220, 80);
		this.addCity("JOHANNESBURG", 2, 0, "34.55S", "138.36E", 210, 134);
		this.addCity("KABUL", 4, 30, "34.55S", "138.36E", 254, 80);
		this.addCity("KARACHI", 5, 0, "34.55S", "138.36E", 250, 85);
		this.addCity("KATHMANDU", 5, 45, "34.55S", "138.36E", 264, 82);
		this.addCity("KINGSTON", -5, 0, "34.55S", "138.36E", 119, 87);
		this.addCity("KOBE", 9, 0, "34.55S", "138.36E", 310, 74);
		this.addCity("KUALA LUMPUR", 8, 0, "34.55S", "138.36E", 280, 104);
		this.addCity("KUWAIT", 3, 0, "34.55S", "138.36E", 228, 79);
		this.addCity("LAS VEGAS", -8, 0, "34.55S", "138.36E", 85, 78);
		this.addCity("LISBON", 0, 0, "34.55S", "138.36E", 180, 70);
		this.addCity("LONDON", 0, 0, "34.55S", "138.36E", 188, 57);
		this.addCity("LOS ANGELES", -8, 0, "34.55S", "138.36E", 76, 70);
		this.addCity("MANILA", 8, 0, "14.37S", "121.00E", 300, 100);
		this.addCity("MEXICO", -6, 0, "34.55S", "138.36E", 95, 83);
		this.addCity("MILAN", 1, 0, "45.28S", "9.10E", 190, 64);
		this.addCity("MONTREAL", -5, 0, "34.55S", "138.36E", 117, 59);
		this.addCity("MOSCOW", 3, 0, "34.55S", "138.36E", 212, 54);
		this.addCity("MUMBAI", 5, 30, "34.55S", "138.36E", 254, 92);
		this.addCity("MUNICH", 1, 0, "34.55S", "138.36E", 194, 60);
		this.addCity("MUSCAT", 4, 0, "34.55S", "138.36E", 232, 97);
		this.addCity("NAIROBI", 3, 0, "34.55S", "138.36E", 218, 110);
		this.addCity("NEW DELHI", 5, 30, "34.55S", "138.36E", 256, 87);
		this.addCity("NEW YORK", -5, 0, "34.55S", "138.36E", 125, 62);
		this.addCity("PARIS", 1, 0, "34.55S", "138.36E", 200, 52);
		this.addCity("PERTH", 8, 0, "34.55S", "138.36E", 294, 138);
		this.addCity("PHOENIX", -7, 0, "34.55S", "138.36E", 87, 72);
		this.addCity("PORT LOUIS", 4, 0, "34.55S", "138.36E", 246, 124);
		this.addCity("RIYADH", 3, 0, "34.55S", "138.36E", 227, 84);
		this.addCity("ROME", 1, 0, "34.55S", "138.36E", 200, 70);
		this.addCity("SALT LAKE", -7, 0, "34.55S", "138.36E", 90, 65);
		this.addCity("SAN FRANCISCO", -8, 0, "34.55S", "138.36E", 76, 70);
		this.addCity("SANTIAGO", -3, 0, "34.55S", "138.36E", 123, 138);
		this.addCity("SAO PALO", -2, 0, "34.55S", "138.36E", 142, 131);
		this.addCity("SEOUL", 9, 0, "34.55S", "138.36E", 300, 69);
		this.addCity("SHANGHAI", 8, 0, "34.55S", "138.36E", 295, 78);
		this.addCity("SINGAPORE", 8, 0, "34.55S", "138.36E", 280, 75);
		this.addCity("STOCKHOLM", 1, 0, "34.55S", "138.36E", 202, 44);
		this.addCity("SUVA", 12, 0, "34.55S", "138.36E", 352, 116);
		this.addCity("SYDNEY", 11, 0, "34.55S", "138.36E", 320, 141);
		this.addCity("TAIPEI", 8, 0, "34.55S", "138.36E", 294, 82);
		this.addCity("TEHRAN", 3, 30, "34.55S", "138.36E", 222, 70);
		this.addCity("TOKYO", 9, 0, "34.55S", "138.36E", 313, 73);
		this.addCity("TORONTO", -5, 0, "34.55S", "138.36E", 120, 61);
		this.addCity("VENICE", 1, 0, "34.55S", "138.36E", 188, 66);
		this.addCity("WASHINGTONDC", -5, 0, "34.55S", "138.36E", 114, 69);
		this.addCity("ZURICH", 1, 0, "34.55S", "138.36E", 191, 61);
		this.checkHomeCities();
		// The store must be open before its record count is read below.
		GamePlay.appState.openCityStore();
		try
		{
			// Seed the store with default cities on first run
			if (GamePlay.appState.store.getNumRecords() < 4)
			{
				GamePlay.appState.store.addRecord("MUMBAI".getBytes(), 0, "MUMBAI".getBytes().length);
				GamePlay.appState.store.addRecord("SINGAPORE".getBytes(), 0, "SINGAPORE".getBytes().length);
				GamePlay.appState.store.addRecord("LONDON".getBytes(), 0, "LONDON".getBytes().length);
				GamePlay.appState.store.addRecord("PARIS".getBytes(), 0, "PARIS".getBytes().length);
			}
		}
		catch (Exception e)
		{
			// A store failure is printed and construction carries on with the city table already
			// built.
			System.out.println(new StringBuffer().append("err in initCity : ").append(e).toString());
		}
		// Resets the bound to the number of distinct keys; with the 97 unique names above this
		// stays 97, equal to cityCount.
		WorldTimeScreen.maxCities = this.cities.size();
		this.matches = new Vector();
		this.mode = 0;
	}
	
	private void checkHomeCities()
	{
		this.cities.get(this.localCity);
		this.cities.get(this.city1Name);
		this.cities.get(this.city2Name);
	}
	
	/**
	 * Adds a city to the table and to cityNames at the next index; a call past the array length
	 * would throw.
	 */
	private void addCity(final String name, final int hours, final int minutes, final String latitude, final String longitude, final int mapX, final int mapY)
	{
		this.cities.put(name, new IntPair(name, hours, minutes, latitude, longitude, mapX, mapY));
		this.cityNames[this.cityCount] = name;
		++this.cityCount;
	}
	
	// Converts the device clock, taken to run on the reference city's zone, to the given city's local time
	private void setCityTime(final String city)
	{
		// Precondition: city must be a table key, otherwise the lookup gives null and reading
		// hours throws.
		final IntPair cityOffset = (IntPair) this.cities.get(city);
		// Example: MUMBAI (5, 30) gives 5 × 3,600,000 + 30 × 60,000 = 19,800,000 ms; LOS ANGELES
		// (-8, 0) gives -28,800,000 ms.
		long offset = Math.abs(cityOffset.hours) * 60 * 60 * 1000 + cityOffset.minutes * 60 * 1000;
		if (cityOffset.hours < 0)
		{
			offset = -offset;
		}
		this.calendar = Calendar.getInstance();
		try
		{
			// Any exception from this field read is printed and the conversion goes on.
			this.calendar.get(Calendar.DAY_OF_WEEK);
		}
		catch (Exception ex)
		{
			System.out.println("err in getCurrentTime = " + ex);
		}
		// The device clock is taken to run on the saved local city's time.
		this.referenceCity = GamePlay.appState.getCity(1);
		final IntPair referenceOffset = (IntPair) this.cities.get(this.referenceCity);
		long reference = Math.abs(referenceOffset.hours) * 60 * 60 * 1000 + referenceOffset.minutes * 60 * 1000;
		if (referenceOffset.hours < 0)
		{
			reference = -reference;
		}
		Date time = new Date();
		// Subtracting the reference offset and then adding the target offset gives a net shift;
		// with reference MUMBAI and target LONDON, a clock reading 12:00 moves by -5:30 and reads
		// 06:30. For the slot-1 city itself the two offsets cancel, so its row shows the device
		// time.
		time.setTime(this.calendar.getTime().getTime() - reference);
		this.calendar.setTime(time);
		time = new Date();
		time.setTime(this.calendar.getTime().getTime() + offset);
		this.calendar.setTime(time);
		this.day = this.calendar.get(Calendar.DATE);
		this.monthName = this.months[this.calendar.get(Calendar.MONTH)];
		// The day, month and these fields are read after the shift, so a city whose time crosses
		// midnight shows its own date; they are what render shows for each city.
		this.hour24 = this.calendar.get(Calendar.HOUR_OF_DAY);
		this.minuteOfHour = this.calendar.get(Calendar.MINUTE);
	}
	
	/**
	 * Draws the screen for the current mode; mode 0 unlocks the item list and shows the clock
	 * table, modes 1 to 3 lock it, turn off the active state and show the city panel.
	 */
	final void render(final Graphics graphics)
	{
		switch (this.mode)
		{
			case 0:
			{
				super.locked = false;
				paintHeader(graphics);
				final Graphics graphics2 = graphics;
				GamePlay.drawSmallText("DATE", 88, 96, graphics2);
				GamePlay.drawSmallText("TIME", 138, 96, graphics2);
				// Soft-key labels depend on whether the item list is active, so they change when
				// the menu is open.
				GamePlay.drawGlyphText(ItemScreen.active ? "Select" : "Options", 10, GameCanvas.screenHeight - 10, graphics2, 3);
				GamePlay.drawGlyphText(ItemScreen.active ? "Cancel" : "Back", 130, GameCanvas.screenHeight - 10, graphics2, 3);
				graphics.setColor(Theme.bgColor);
				// Three date boxes at x 83, 46 wide, and three time boxes at x 135, 36 wide,
				// spaced 25 px apart from y 110 to match the text rows at 114, 139 and 164.
				graphics.fillRect(83, 110, 46, 16);
				graphics.fillRect(83, 135, 46, 16);
				graphics.fillRect(83, 160, 46, 16);
				graphics.setColor(0);
				graphics.drawRect(83, 110, 46, 16);
				graphics.drawRect(83, 135, 46, 16);
				graphics.drawRect(83, 160, 46, 16);
				graphics.setColor(Theme.bgColor);
				graphics.fillRect(135, 110, 36, 16);
				graphics.fillRect(135, 135, 36, 16);
				graphics.fillRect(135, 160, 36, 16);
				graphics.setColor(0);
				graphics.drawRect(135, 110, 36, 16);
				graphics.drawRect(135, 135, 36, 16);
				graphics.drawRect(135, 160, 36, 16);
				// Each row calls setCityTime and then draws straight away, because the next call
				// overwrites the shared day, month, hour and minute fields.
				this.setCityTime(GamePlay.appState.getCity(1));
				// Pads single digits, so 7 hours and 5 minutes show as 07:05.
				if (this.hour24 < 10)
				{
					this.hourText = new StringBuffer().append("0").append(Integer.toString(this.hour24)).toString();
				}
				else
				{
					this.hourText = Integer.toString(this.hour24);
				}
				if (this.minuteOfHour < 10)
				{
					this.minuteText = new StringBuffer().append("0").append(Integer.toString(this.minuteOfHour)).toString();
				}
				else
				{
					this.minuteText = Integer.toString(this.minuteOfHour);
				}
				GamePlay.drawGlyphText(GamePlay.appState.getCity(1), 3, 114, graphics2, 3);
				// The day is padded the same way, so day 5 of March reads 05, Mar.
				GamePlay.drawGlyphText(new StringBuffer().append(this.day < 10 ? "0" : "").append(this.day).append(", ").append(this.monthName).toString(), 85, 114, graphics2, 1);
				GamePlay.drawGlyphText(new StringBuffer().append(this.hourText).append(":").append(this.minuteText).toString(), 138, 114, graphics2, 1);
				this.setCityTime(GamePlay.appState.getCity(2));
				if (this.hour24 < 10)
				{
					this.hourText = new StringBuffer().append("0").append(Integer.toString(this.hour24)).toString();
				}
				else
				{
					this.hourText = Integer.toString(this.hour24);
				}
				if (this.minuteOfHour < 10)
				{
					this.minuteText = new StringBuffer().append("0").append(Integer.toString(this.minuteOfHour)).toString();
				}
				else
				{
					this.minuteText = Integer.toString(this.minuteOfHour);
				}
				GamePlay.drawGlyphText(GamePlay.appState.getCity(2), 3, 139, graphics2, 3);
				GamePlay.drawGlyphText(new StringBuffer().append(this.day < 10 ? "0" : "").append(this.day).append(", ").append(this.monthName).toString(), 85, 139, graphics2, 1);
				GamePlay.drawGlyphText(new StringBuffer().append(this.hourText).append(":").append(this.minuteText).toString(), 138, 139, graphics2, 1);
				this.setCityTime(GamePlay.appState.getCity(3));
				if (this.hour24 < 10)
				{
					this.hourText = new StringBuffer().append("0").append(Integer.toString(this.hour24)).toString();
				}
				else
				{
					this.hourText = Integer.toString(this.hour24);
				}
				if (this.minuteOfHour < 10)
				{
					this.minuteText = new StringBuffer().append("0").append(Integer.toString(this.minuteOfHour)).toString();
				}
				else
				{
					this.minuteText = Integer.toString(this.minuteOfHour);
				}
				GamePlay.drawGlyphText(GamePlay.appState.getCity(3), 3, 164, graphics2, 3);
				GamePlay.drawGlyphText(new StringBuffer().append(this.day < 10 ? "0" : "").append(this.day).append(", ").append(this.monthName).toString(), 85, 164, graphics2, 1);
				GamePlay.drawGlyphText(new StringBuffer().append(this.hourText).append(":").append(this.minuteText).toString(), 138, 164, graphics2, 1);
				return;
			}
			case 1:
			case 2:
			case 3:
			{
				super.locked = true;
				ItemScreen.active = false;
				paintHeader(graphics);
				this.paintCityPanel(graphics);
			}
		}
	}
	
	/**
	 * Copies the saved city of slot 1, 2 or 3 into the typed text; any other slot leaves it
	 * unchanged.
	 */
	static void loadSavedCity(final int slot)
	{
		switch (slot)
		{
			case 1:
			{
				WorldTimeScreen.input = GamePlay.appState.getCity(1);
				break;
			}
			case 2:
			{
				WorldTimeScreen.input = GamePlay.appState.getCity(2);
				break;
			}
			case 3:
			{
				WorldTimeScreen.input = GamePlay.appState.getCity(3);
				break;
			}
		}
	}
	
	/**
	 * Clears the clip, draws the title, and leaves the clip set to the whole screen, as the last
	 * setClip call decides.
	 */
	private static void paintHeader(final Graphics graphics)
	{
		GamePlay.clearClip(graphics);
		GamePlay.drawDateText("World Time", 50, 7, graphics);
		graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		graphics.setClip(20, 2, 21, 18);
		graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}
	
	/**
	 * Draws the edit panel: the input box, the GMT offset of the typed city, a blinking cursor and
	 * up to three matches.
	 */
	private void paintCityPanel(final Graphics graphics)
	{
		// The offset fields change only when the input is a known name, so a partly typed name
		// keeps the last known city's offset.
		if (this.isKnownCity(WorldTimeScreen.input))
		{
			this.selectedCity = (IntPair) this.cities.get(WorldTimeScreen.input);
			this.selectedHours = this.selectedCity.hours;
			this.selectedMinutes = this.selectedCity.minutes;
		}
		graphics.setColor(Theme.bgColor);
		graphics.fillRect(30, 96, 120, 16);
		graphics.fillRect(50, 170, 60, 16);
		graphics.setColor(0);
		graphics.drawRect(30, 96, 120, 16);
		graphics.drawRect(50, 170, 60, 16);
		GamePlay.drawSmallText("GMT ", 20, 174, graphics);
		GamePlay.drawGlyphText("Change", 10, GameCanvas.screenHeight - 11, graphics, 3);
		// The right soft key clears a non-empty input and leaves the panel when the input is
		// empty, as onKey does, so its label follows the same test.
		GamePlay.drawGlyphText(WorldTimeScreen.input.equals("") ? "Back" : "Clear", 130, GameCanvas.screenHeight - 11, graphics, 3);
		if (WorldTimeScreen.input.length() > 0 && this.isKnownCity(WorldTimeScreen.input))
		{
			// Zero hours take the minus sign, so LONDON reads -0:0; minutes are not padded, so
			// MUMBAI reads +5:30.
			if (this.selectedHours > 0)
			{
				GamePlay.drawGlyphText("+", 58, 174, graphics, 3);
			}
			else
			{
				GamePlay.drawGlyphText("-", 58, 174, graphics, 3);
			}
			GamePlay.drawGlyphText(new StringBuffer().append("").append(Math.abs(this.selectedHours)).append(":").append(this.selectedMinutes).toString(), 64, 174, graphics, 3);
		}
		else if (!this.isKnownCity(WorldTimeScreen.input))
		{
			GamePlay.drawGlyphText(" ", 64, 174, graphics, 3);
		}
		GamePlay.drawGlyphText(WorldTimeScreen.input, 33, 101, graphics, 3);
		// Blinking text cursor
		if (this.cursorTick < 15)
		{
			graphics.setColor(0);
			if (WorldTimeScreen.input.length() > 0)
			{
				// Anchor 20 is TOP|LEFT; an empty input puts the cursor at the start of the box.
				graphics.drawString("|", GamePlay.cursorX, 98, 20);
			}
			else
			{
				graphics.drawString("|", 34, 98, 20);
			}
		}
		else if (this.cursorTick >= 20)
		{
			this.cursorTick = 0;
		}
		++this.cursorTick;
		if (WorldTimeScreen.input.length() > 0)
		{
			// Shows the window of three matches starting at matchIndex, at y 124, 139 and 154, so
			// the match picked with Up or Down is on top.
			for (int i = 0; i < 3; ++i)
			{
				if (i + WorldTimeScreen.matchIndex < this.matches.size())
				{
					graphics.setColor(0);
					GamePlay.drawGlyphText((String)this.matches.elementAt(i + WorldTimeScreen.matchIndex), 32, 114 + i * 15 + 10, graphics, 1);
				}
			}
		}
	}
	
	/**
	 * Empties the list and resets browsing and the window start; updateMatches appends without
	 * clearing, so this must run first.
	 */
	private void clearMatches()
	{
		this.matches.removeAllElements();
		this.browsing = false;
		WorldTimeScreen.matchIndex = 0;
	}
	
	/**
	 * Exact, case-sensitive match against cityNames. An empty string that fails the reference test
	 * still finds no match, because every listed name is non-empty.
	 */
	private boolean isKnownCity(final String name)
	{
		if (name == "" || name == null)
		{
			return false;
		}
		for (int i = 0; i < WorldTimeScreen.maxCities; ++i)
		{
			if (name.compareTo(this.cityNames[i]) == 0)
			{
				return true;
			}
		}
		return false;
	}
	
	// Collects all city names starting with the current input
	private void updateMatches()
	{
		for (int i = 0; i < WorldTimeScreen.maxCities; ++i)
		{
			// A name shorter than the input is compared whole, so it cannot equal the longer
			// input; an empty input matches all names. Example: SA matches SALT LAKE, SAN
			// FRANCISCO, SANTIAGO and SAO PALO, in that order.
			if (this.cityNames[i].length() >= WorldTimeScreen.input.length())
			{
				this.matchPrefix = this.cityNames[i].substring(0, WorldTimeScreen.input.length());
			}
			else
			{
				this.matchPrefix = this.cityNames[i];
			}
			if (WorldTimeScreen.input.compareTo(this.matchPrefix) == 0)
			{
				this.matches.addElement(this.cityNames[i]);
			}
		}
	}
	
	// Multi-tap text entry: repeated presses of a key within a second cycle its characters
	private void handleKeyPress(final int key)
	{
		// At 13 characters all presses are ignored, including cycling the last one.
		if (WorldTimeScreen.input.length() > 12)
		{
			return;
		}
		// The gap is measured before lastKeyTime is updated, so each press is timed against the
		// previous one.
		final long delta = System.currentTimeMillis() - WorldTimeScreen.lastKeyTime;
		WorldTimeScreen.lastKeyTime = System.currentTimeMillis();
		if (WorldTimeScreen.lastKey == key)
		{
			// The same key within 1000 ms replaces the last character with the next one in the
			// set: pressing 2 three times quickly gives A, then B, then C. The index wraps from 3
			// to 0, so only the first four characters of a set are reached.
			if (delta <= 1000L && WorldTimeScreen.input.length() > 0)
			{
				if (WorldTimeScreen.keyIndex < 3)
				{
					++WorldTimeScreen.keyIndex;
				}
				else
				{
					WorldTimeScreen.keyIndex = 0;
				}
				WorldTimeScreen.input = new StringBuffer().append(WorldTimeScreen.input.substring(0, WorldTimeScreen.input.length() - 1)).append(this.keyChars.charAt(WorldTimeScreen.keyIndex)).toString();
			}
			else
			{
				// A slow repeat, or a repeat after the input was cleared, appends the first
				// character of the set.
				WorldTimeScreen.keyIndex = 0;
				WorldTimeScreen.input = new StringBuffer().append(WorldTimeScreen.input).append(this.keyChars.charAt(WorldTimeScreen.keyIndex)).toString();
			}
		}
		else
		{
			WorldTimeScreen.keyIndex = 0;
			WorldTimeScreen.input = new StringBuffer().append(WorldTimeScreen.input).append(this.keyChars.charAt(WorldTimeScreen.keyIndex)).toString();
		}
		WorldTimeScreen.lastKey = key;
		// Upper-casing makes the typed text comparable with the upper-case table names.
		WorldTimeScreen.input = WorldTimeScreen.input.toUpperCase();
		// Each keystroke rebuilds the matches from scratch and resets the list window.
		this.clearMatches();
		this.updateMatches();
	}
	
	public final void onKey(final int keyCode, final int gameAction)
	{
		if (this.mode != 0)
		{
			// The right soft key first clears a non-empty input, leaving the match list as it is,
			// which the panel hides while the input is empty; a second press on the empty input
			// returns to mode 0.
			if (keyCode == GameCanvas.rightSoftKeyCode)
			{
				if ("".equals(WorldTimeScreen.input))
				{
					if (this.mode == 0)
					{
						GamePlay.currentScreen = GamePlay.mainScreen;
						return;
					}
					this.mode = 0;
					return;
				}
				WorldTimeScreen.input = "";
				return;
			}
			else if (keyCode == 8)
			{
				if (WorldTimeScreen.input.length() > 0)
				{
					WorldTimeScreen.input = WorldTimeScreen.input.substring(0, WorldTimeScreen.input.length() - 1);
					this.clearMatches();
					this.updateMatches();
				}
			}
			else if (keyCode == -8)
			{
				if (WorldTimeScreen.input.length() > 0)
				{
					WorldTimeScreen.input = WorldTimeScreen.input.substring(0, WorldTimeScreen.input.length() - 1);
					this.clearMatches();
					this.updateMatches();
				}
			}
			else if (keyCode == GameCanvas.leftSoftKeyCode)
			{
				// Only a name found in the table is committed; anything else leaves the panel
				// open.
				if (!this.isKnownCity(WorldTimeScreen.input))
				{
					return;
				}
				// The mode decides the slot: 1 stores the local city, which also becomes
				// setCityTime's reference, while 2 and 3 store the other two rows.
				switch (this.mode)
				{
					case 1:
					{
						this.localCity = WorldTimeScreen.input;
						GamePlay.appState.setCityRecord(WorldTimeScreen.input, 1);
						break;
					}
					case 2:
					{
						this.city1Name = WorldTimeScreen.input;
						GamePlay.appState.setCityRecord(WorldTimeScreen.input, 2);
						break;
					}
					case 3:
					{
						this.city2Name = WorldTimeScreen.input;
						GamePlay.appState.setCityRecord(WorldTimeScreen.input, 3);
						break;
					}
				}
				this.checkHomeCities();
				this.mode = 0;
			}
			else
			{
				// Keys 1 to 9 go through handleKeyPress with their character set; key 0 only sets
				// keyChars and adds nothing to the input.
				this.keyChars = null;
				if (keyCode == Canvas.KEY_NUM0)
				{
					this.keyChars = "0";
				}
				else if (keyCode == Canvas.KEY_NUM1)
				{
					this.keyChars = ".,?!";
					this.handleKeyPress(keyCode);
				}
				else if (keyCode == Canvas.KEY_NUM2)
				{
					this.keyChars = "abc2";
					this.handleKeyPress(keyCode);
				}
				else if (keyCode == Canvas.KEY_NUM3)
				{
					this.keyChars = "def3";
					this.handleKeyPress(keyCode);
				}
				else if (keyCode == Canvas.KEY_NUM4)
				{
					this.keyChars = "ghi4";
					this.handleKeyPress(keyCode);
				}
				else if (keyCode == Canvas.KEY_NUM5)
				{
					this.keyChars = "jkl5";
					this.handleKeyPress(keyCode);
				}
				else if (keyCode == Canvas.KEY_NUM6)
				{
					this.keyChars = "mno6";
					this.handleKeyPress(keyCode);
				}
				else if (keyCode == Canvas.KEY_NUM7)
				{
					this.keyChars = "pqrs7";
					this.handleKeyPress(keyCode);
				}
				else if (keyCode == Canvas.KEY_NUM8)
				{
					this.keyChars = "tuv8\ufffd";
					this.handleKeyPress(keyCode);
				}
				else if (keyCode == Canvas.KEY_NUM9)
				{
					this.keyChars = "wxyz9";
					this.handleKeyPress(keyCode);
				}
				else if (keyCode == GameCanvas.upKeyCode)
				{
					// Moves the window up one match and puts that name into the input; the match
					// list is not rebuilt, so it stays browsable.
					if (WorldTimeScreen.matchIndex > 0)
					{
						--WorldTimeScreen.matchIndex;
						WorldTimeScreen.input = (String) this.matches.elementAt(WorldTimeScreen.matchIndex);
					}
				}
				else if (keyCode == GameCanvas.downKeyCode)
				{
					if (this.matches.size() > 0)
					{
						// The first Down takes the match at the current index and sets browsing;
						// later presses advance until the last match. With the four SA matches,
						// presses give SALT LAKE, SAN FRANCISCO, SANTIAGO, then SAO PALO, which
						// repeats.
						if (this.browsing && this.matches.size() > 0 && WorldTimeScreen.matchIndex < this.matches.size() - 1)
						{
							++WorldTimeScreen.matchIndex;
						}
						WorldTimeScreen.input = (String) this.matches.elementAt(WorldTimeScreen.matchIndex);
						if (!this.browsing)
						{
							this.browsing = true;
						}
					}
				}
				else if (keyCode == GameCanvas.rightSoftKeyCode)
				{
					if (WorldTimeScreen.input.length() > 0)
					{
						WorldTimeScreen.input = WorldTimeScreen.input.substring(0, WorldTimeScreen.input.length() - 1);
						this.clearMatches();
						this.updateMatches();
					}
				}
				else if (keyCode == 8)
				{
					if (WorldTimeScreen.input.length() > 0)
					{
						WorldTimeScreen.input = WorldTimeScreen.input.substring(0, WorldTimeScreen.input.length() - 1);
						this.clearMatches();
						this.updateMatches();
					}
				}
			}
		}
		else if (keyCode == GameCanvas.rightSoftKeyCode)
		{
			// In mode 0 only the right soft key is handled here, and it switches back to the main
			// screen.
			if (this.mode == 0)
			{
				GamePlay.currentScreen = GamePlay.mainScreen;
				return;
			}
			this.mode = 0;
		}
	}
	
	/**
	 * Starts the shared text entry with an empty input, no previous key and index 0.
	 */
	static
	{
		WorldTimeScreen.input = "";
		WorldTimeScreen.lastKeyTime = 0L;
		WorldTimeScreen.lastKey = 0;
		WorldTimeScreen.keyIndex = 0;
	}
}
