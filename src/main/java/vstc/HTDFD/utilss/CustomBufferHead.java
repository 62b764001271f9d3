package vstc.HTDFD.utilss;

/**
 * Holds a start code and a length as public ints.
 */
public class CustomBufferHead {  
	public int startcode;  
    public int length;  
       
}
