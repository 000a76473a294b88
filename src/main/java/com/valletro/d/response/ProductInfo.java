package com.valletro.d.response;

import com.valletro.trade.ProductInfoResult;

final class ProductInfo extends RecordSet implements ProductInfoResult
{

    public ProductInfo()
    {
        super(11);
    }

    @Override
    public String getProductCode()
    {
        return (String) (getObject(getCursor(), 1));
    }

    @Override
    public String getProductName()
    {
        return (String) (getObject(getCursor(), 2));
    }

    @Override
    public float getPriceTick()
    {
        return getFloat(getCursor(), 3);
    }

    @Override
    public String getGroupCode()
    {
        return (String) (getObject(getCursor(), 4));
    }

    @Override
    public String getSubGroup()
    {
        return (String) (getObject(getCursor(), 5));
    }

    @Override
    public String getIsin()
    {
        return (String) (getObject(getCursor(), 6));
    }

    @Override
    public String getSymbol()
    {
        return (String) (getObject(getCursor(), 7));
    }

    @Override
    public String getShortName()
    {
        return (String) (getObject(getCursor(), 8));
    }

    @Override
    public String getLongName()
    {
        return (String) (getObject(getCursor(), 9));
    }
    @Override
    public String getRemark()
    {
        return (String) (getObject(getCursor(), 10));
    }
}
