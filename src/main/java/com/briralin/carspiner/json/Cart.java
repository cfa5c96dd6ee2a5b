/*
 * Holds one list of CartInfos behind a getter and setter; toString writes that list's own string
 * form between fixed labels.
 */
package com.briralin.carspiner.json;

import java.util.List;

public class Cart
{
    private List<CartInfos> cartInfos;
    
    public List<CartInfos> getCartInfos()
    {
        return cartInfos;
    }
    
    public void setCartInfos(final List<CartInfos> cartInfos)
    {
        this.cartInfos = cartInfos;
    }
    
    @Override
    public String toString()
    {
        return "Cart [cartInfos="
            + this.cartInfos
            + ", id="
            + "]";
    }
    
}
