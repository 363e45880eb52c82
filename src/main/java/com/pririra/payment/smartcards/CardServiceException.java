/*
 * Checked smart card exception carrying an optional status word, where -1 marks that none was
 * given.
 */
package com.pririra.payment.smartcards;

import app.bridge.StringDecoder;

/**
 * 智能卡捕获异常
 */
public class CardServiceException extends Exception
{
  private int statusWord;
  
  public static long getSerialVersionUID()
  { return 4489156194716970879L; }
  
  public CardServiceException(String message, int statusWord)
  { super(message);
    this.statusWord = statusWord; 
  }
  
  public CardServiceException(String message) 
  { super(message);
    this.statusWord = -1; 
  }

  @Override
  public String getMessage()
  { if (this.statusWord == -1) {
      return super.getMessage();
    }
    
    String str = StringDecoder.decode("");
    
    return super.getMessage() + str + Integer.toHexString(this.statusWord) + StringDecoder.decode("");
  }
  
  public int getSW()
  { return this.statusWord; }
}
