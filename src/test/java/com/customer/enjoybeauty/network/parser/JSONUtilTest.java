/*
 * Checks JSONUtil.parseList with a SimpleParser for ServiceCategory. Each element of a JSON array
 * becomes one entity, and HTML entities in its strings are decoded. Input that is not an array,
 * including null, gives an empty list rather than an error.
 */
package com.customer.enjoybeauty.network.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.customer.enjoybeauty.entity.ServiceCategory;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.util.List;

public class JSONUtilTest {

    private static List<ServiceCategory> read(String json) {
        return JSONUtil.parseList(new JsonParser().parse(json), new SimpleParser<>(ServiceCategory.class));
    }

    @Test
    public void serverListIsReadIntoEntitiesWithEntitiesUnescaped() {
        List<ServiceCategory> list = read("[{\"ID\":3,\"Name\":\"洗&amp;剪&#x5439;\",\"Memo\":\"&lt;b&gt; &#39;x&#39; &bogus; a&b\"},"
                + "{\"ID\":4,\"Name\":\"烫染\"}]");
        assertEquals(2, list.size());
        assertEquals(3, list.get(0).getID());
        assertEquals("洗&剪吹", list.get(0).getName());
        // Named and numeric entities are decoded, such as &lt;b&gt; to <b> and &#39; to an
        // apostrophe. The unknown &bogus; and the bare & are kept as written.
        assertEquals("<b> 'x' &bogus; a&b", list.get(0).getMemo());
        assertEquals("烫染", list.get(1).getName());
    }

    @Test
    public void emptyOrNonArrayBodyGivesEmptyList() {
        assertTrue(read("[]").isEmpty());
        assertTrue(read("{\"msg\":\"x\"}").isEmpty());
        assertTrue(JSONUtil.parseList(null, new SimpleParser<>(ServiceCategory.class)).isEmpty());
    }
}
