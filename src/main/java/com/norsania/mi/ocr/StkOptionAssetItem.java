package com.norsania.mi.ocr;

/**
 * An underlying asset of stock options, listed once per asset code in the options master; its
 * members are those of {@link StkFutureAsset}.
 */
public class StkOptionAssetItem extends StkFutureAsset {
}
