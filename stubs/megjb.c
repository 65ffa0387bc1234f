/*
 * Stand-in for the billing SDK's native library "megjb", which CmgameApplication loads at start.
 * The billing stand-in (stubs/java/cn/cmgame/billing/api) needs nothing from it; it only has to
 * load. The build compiles it with gcc into target/native/libmegjb.so.
 */
int megjb_stand_in(void)
{
	return 0;
}
