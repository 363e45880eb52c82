/*
 * Implements a function named "log" that evaluates its arguments in the given Context2. It sends
 * one message to the owner's logger, along with the debug and send flags fixed at construction.
 * With one argument, that argument is the message, logged at level 3. Otherwise the first argument
 * picks the level, the second is the message, and up to three more become string arguments. It
 * returns Element2.UNDEFINED.
 */
package com.norsania.mi.ocr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class LogFunction extends OrderingStrategy {



      final LogHost owner;
      final boolean debugFlag;
      final boolean sendFlag;
      @Override
      public final Element2 evaluate (
            Context2 context2,
            List list)
      {
            int i;
            List list1;
            ComparisonUtil.checkArgCount("log", 1, list);
            Element2 context21;
            String s;
            if (list.size() == 1)
            {
                LogHost logHost = owner;
                LogHost.getLogger(logHost).onResult(3, context2.evaluate((Element2)list.get(0)).asString(), Collections.EMPTY_LIST, debugFlag, sendFlag);
                return Element2.UNDEFINED;
            }
            Element2 element2 = context2.evaluate((Element2)list.get(0));
            // map the requested level onto the logger's level
            switch (ComparisonUtil.toInt(element2.asNumber()))
            {
            // So 2 maps to 4, 3 to 1, 5 to 5 and 6 to 2, while 1, 4 and any other value give 3.
            default:
                i = 3;
                break;

            case 2:
                i = 4;
                break;

            case 3:
                i = 1;
                break;

            case 5:
                i = 5;
                break;

            case 6:
                i = 2;
                break;
            }
            context21 = context2.evaluate((Element2)list.get(1));
            s = context21.asString();
            if (list.size() == 2)
            {
                LogHost logHost1 = owner;
                LogHost.getLogger(logHost1).onResult(i, s, Collections.EMPTY_LIST, debugFlag, sendFlag);
                return Element2.UNDEFINED;
            }
            list1 = new ArrayList();
            // Only indices 2 to 4 are evaluated; with seven arguments the last two are never
            // evaluated.
            for (int j = 2; j < Math.min(list.size(), 5); j++)
                list1.add(context2.evaluate((Element2)list.get(j)).asString());

            LogHost logHost2 = owner;
            LogHost.getLogger(logHost2).onResult(i, s, list1, debugFlag, sendFlag);
            return Element2.UNDEFINED;
      }
      public LogFunction (
            LogHost logHost,
            boolean flag,
            boolean flag1)
      {
            super("log");
            owner = logHost;
            debugFlag = flag;
            sendFlag = flag1;
      }
  

}
