/**
 * Pairs two float fields, x and y, both starting at zero.
 */
class complex
{
	float x = 0.0f;
	float y = 0.0f;
}
