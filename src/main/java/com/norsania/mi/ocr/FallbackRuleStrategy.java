/*
 * Immutable value holding a non-null Quality and an int rule, exposed through the RuleStrategy
 * accessors; equals and hashCode are built from just those two values, so instances compare by
 * content.
 */
package com.norsania.mi.ocr;

final class FallbackRuleStrategy extends QualityRules.RuleStrategy {
   private final Quality fallbackQuality;
   private final int fallbackRule;

   /**
    * Rejecting a null quality here lets equals, hashCode and toString dereference fallbackQuality
    * without checks.
    */
   FallbackRuleStrategy(Quality quality, int rule) {
      if (quality != null) {
         this.fallbackQuality = quality;
         this.fallbackRule = rule;
      } else {
         throw new NullPointerException("Null fallbackQuality");
      }
   }

   @Override
   Quality fallbackQuality() {
      return this.fallbackQuality;
   }

   @Override
   int fallbackRule() {
      return this.fallbackRule;
   }

   public boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (other instanceof QualityRules.RuleStrategy) {
         QualityRules.RuleStrategy strategy = (QualityRules.RuleStrategy)other;
         if (this.fallbackQuality.equals(strategy.fallbackQuality()) && this.fallbackRule == strategy.fallbackRule()) {
            return true;
         }
      }

      return false;
   }

   public int hashCode() {
      return (this.fallbackQuality.hashCode() ^ 1000003) * 1000003 ^ this.fallbackRule;
   }

   public String toString() {
      return "RuleStrategy{fallbackQuality=" + this.fallbackQuality + ", fallbackRule=" + this.fallbackRule + "}";
   }
}
