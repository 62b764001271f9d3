/*
 * Pairs a header with its payload bytes as public fields.
 */
package vstc.HTDFD.utilss;

public class CustomBufferData {  
    public CustomBufferHead head;  
    public byte[] data;  
}
