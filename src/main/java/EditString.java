/*
 * TextField subtype that adds no members and behaves like TextField.
 */
import java.awt.TextField;

public class EditString extends TextField
{	
}
