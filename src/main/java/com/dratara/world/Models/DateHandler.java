/*
 * Jackson deserializer that builds an ApplicationDate by passing the current token's raw text to
 * CommonUtils.isValidDate, so the accepted formats and the result for unparseable text are
 * whatever that helper returns.
 */
package com.dratara.world.Models;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.dratara.world.Utilities.ApplicationDate;
import com.dratara.world.Utilities.CommonUtils;

import java.io.IOException;

public class DateHandler extends StdDeserializer<ApplicationDate> {
    public DateHandler() {
        this(null);
    }

    public DateHandler(Class<?> vc) {
        super(vc);
    }

    @Override
    public ApplicationDate deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {

        // getText gives the text of the current token, for a JSON string its contents without the
        // quotes.
        String text = p.getText();
        return CommonUtils.isValidDate(text);
    }
}
